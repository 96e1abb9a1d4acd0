/*
 * Delayed task posted by StopCallback 4050 ms after a TrialExpired stop on an IPIMediaRenderer.
 * Mode 0, posted from the failure path, requests position info. Any other mode, posted from the
 * success path, plays the trial-expired URI. Both then clear the renderer's handler queue.
 */
package app.cast2;

import media.MediaUris;

public final class StopRetryRunnable implements Runnable {
    public final int mode;
    public final StopCallback stopCallback;

    public StopRetryRunnable(StopCallback stopCallback, int runMode) {
        this.mode = runMode;
        this.stopCallback = stopCallback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                StopCallback callback = this.stopCallback;
                UpnpRenderer upnpRenderer = callback.renderer;
                upnpRenderer.requestPositionInfo();
                // removeCallbacksAndMessages(null) drops every pending callback and message on the
                // renderer's handler, including position polls posted earlier.
                upnpRenderer.handler.removeCallbacksAndMessages(null);
                return;
            default:
                StopCallback trialCallback = this.stopCallback;
                UpnpRenderer trialRenderer = trialCallback.renderer;
                trialRenderer.playUri(MediaUris.getTrialExpiredUri());
                trialRenderer.handler.removeCallbacksAndMessages(null);
                return;
        }
    }
}
