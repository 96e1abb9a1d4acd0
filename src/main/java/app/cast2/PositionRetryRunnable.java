/*
 * Delayed task posted by PositionInfoCallback 250 ms after a position poll. Mode 0 asks the
 * renderer for position info again. Any other mode asks for transport info. Both then clear the
 * renderer's handler queue.
 */
package app.cast2;

public final class PositionRetryRunnable implements Runnable {
    public final int mode;
    public final PositionInfoCallback positionInfoCallback;

    public PositionRetryRunnable(PositionInfoCallback positionInfoCallback, int runMode) {
        this.mode = runMode;
        this.positionInfoCallback = positionInfoCallback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                UpnpRenderer upnpRenderer = this.positionInfoCallback.renderer;
                upnpRenderer.requestPositionInfo();
                // removeCallbacksAndMessages(null) drops every pending callback and message on the
                // renderer's handler, not just those posted by position polling.
                upnpRenderer.handler.removeCallbacksAndMessages(null);
                return;
            default:
                UpnpRenderer failedRenderer = this.positionInfoCallback.renderer;
                failedRenderer.requestTransportInfo();
                failedRenderer.handler.removeCallbacksAndMessages(null);
                return;
        }
    }
}
