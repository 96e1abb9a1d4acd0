/*
 * Callback for the UPnP GetPositionInfo action that keeps polling a renderer's playback position.
 * On receipt it stores the elapsed seconds. When they differ from before, it dispatches an update
 * and stamps ProgressState. It then posts PositionRetryRunnable in mode 0 to poll again after 250
 * ms. On failure, unless the renderer is released, it posts mode 1, which requests transport info
 * instead.
 */
package app.cast2;

import logging.Logger;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.support.avtransport.callback.GetPositionInfo;
import org.jupnp.support.model.PositionInfo;

import progress.ProgressState;
import updates.UpdateDispatcher;

public final class PositionInfoCallback extends GetPositionInfo {
    public final UpnpRenderer renderer;

    public PositionInfoCallback(UpnpRenderer upnpRenderer, Service service) {
        super(service);
        this.renderer = upnpRenderer;
    }

    @Override
    public final void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String defaultMsg) {
        Logger.log("KRenderer", "getPositionInfo failure");
        UpnpRenderer upnpRenderer = this.renderer;
        if (!upnpRenderer.released) {
            upnpRenderer.handler.postDelayed(new PositionRetryRunnable(this, 1), 250);
        }
    }

    @Override
    public final void received(ActionInvocation actionInvocation, PositionInfo positionInfo) {
        UpnpRenderer upnpRenderer = this.renderer;
        long previousSeconds = upnpRenderer.elapsedSeconds;
        // A null PositionInfo keeps the previous seconds, so no update is dispatched.
        if (positionInfo != null) {
            upnpRenderer.elapsedSeconds = positionInfo.getTrackElapsedSeconds();
        }
        if (upnpRenderer.elapsedSeconds != previousSeconds) {
            UpdateDispatcher.get(false).dispatch();
            // Records when progress last moved, in System.nanoTime units.
            ProgressState.lastUpdateNanos = System.nanoTime();
        }
        // The next poll is scheduled even when the renderer is released. Only the failure path
        // checks released.
        upnpRenderer.handler.postDelayed(new PositionRetryRunnable(this, 0), 250);
    }
}
