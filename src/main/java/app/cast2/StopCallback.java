/*
 * Callback for the UPnP Stop action, with two modes. In mode 0, where the stop comes before
 * loading a new URI, both success and failure set the state to STOPPED and then call retrySetUri
 * with 20 retries, passing the reason string as the URI. In any other mode, failure sets STOPPED
 * and notifies RendererManager, while success only logs. In that mode a "TrialExpired" reason
 * leads to the trial-expired URI. For IPIMediaRenderer devices, a StopRetryRunnable is posted
 * after 4050 ms; other devices play the URI at once.
 */
package app.cast2;

import android.util.Log;

import logging.Logger;

import media.MediaUris;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.support.avtransport.callback.Stop;
import org.jupnp.support.model.TransportState;

import renderers.RendererManager;

public final class StopCallback extends Stop {
    /**
     * 0 means a stop before play, where reason carries the URI to load. Any other value means a
     * plain stop.
     */
    public final int mode;
    public final UpnpRenderer renderer;
    public final String reason;

    public StopCallback(UpnpRenderer upnpRenderer, Service service, String stopReason, int stopMode) {
        super(service);
        this.mode = stopMode;
        this.renderer = upnpRenderer;
        this.reason = stopReason;
    }

    @Override
    public final void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String defaultMsg) {
        switch (this.mode) {
            case 0:
                Log.d("KRenderer", "stop before play failure" + defaultMsg);
                UpnpRenderer upnpRenderer = this.renderer;
                // Mode 0 failure updates the state without notifying RendererManager and still
                // goes on to set the URI.
                upnpRenderer.transportState = TransportState.STOPPED.getValue();
                upnpRenderer.retrySetUri(20, this.reason);
                return;
            default:
                Logger.log("KRenderer", "stop failure");
                UpnpRenderer stoppedRenderer = this.renderer;
                stoppedRenderer.transportState = "STOPPED";
                RendererManager.getInstance().notifyStateChanged();
                // Reasons other than "TrialExpired", compared ignoring case, end here.
                if (!this.reason.equalsIgnoreCase("TrialExpired")) {
                    return;
                }
                if (stoppedRenderer.deviceType.equalsIgnoreCase("IPIMediaRenderer")) {
                    // On failure, the runnable is posted with mode 0, which polls position info
                    // rather than playing the trial-expired URI.
                    stoppedRenderer.handler.postDelayed(new StopRetryRunnable(this, 0), 4050);
                    return;
                } else {
                    stoppedRenderer.playUri(MediaUris.getTrialExpiredUri());
                    return;
                }
        }
    }

    @Override
    public final void success(ActionInvocation actionInvocation) {
        switch (this.mode) {
            case 0:
                super.success(actionInvocation);
                Log.d("KRenderer", " stop before play success");
                UpnpRenderer upnpRenderer = this.renderer;
                upnpRenderer.transportState = TransportState.STOPPED.getValue();
                upnpRenderer.retrySetUri(20, this.reason);
                return;
            default:
                super.success(actionInvocation);
                Logger.log("KRenderer", "stop success");
                if (!this.reason.equalsIgnoreCase("TrialExpired")) {
                    return;
                }
                UpnpRenderer stoppedRenderer = this.renderer;
                if (stoppedRenderer.deviceType.equalsIgnoreCase("IPIMediaRenderer")) {
                    // On success, mode 1 makes the runnable play the trial-expired URI after 4050
                    // ms.
                    stoppedRenderer.handler.postDelayed(new StopRetryRunnable(this, 1), 4050);
                    return;
                } else {
                    stoppedRenderer.playUri(MediaUris.getTrialExpiredUri());
                    return;
                }
        }
    }
}
