/*
 * Callback for the UPnP GetTransportInfo action that polls a renderer's transport state. Failure
 * requests again right away unless the renderer is released. On receipt, a state that differs by
 * isSameState is stored, logged and reported to RendererManager. Polling ends once the newly
 * stored state is STOPPED; otherwise another request is sent with no delay in between.
 */
package app.cast2;

import logging.Logger;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.support.avtransport.callback.GetTransportInfo;
import org.jupnp.support.model.TransportInfo;

import renderers.RendererManager;

public final class TransportInfoCallback extends GetTransportInfo {
    public final UpnpRenderer renderer;

    public TransportInfoCallback(UpnpRenderer upnpRenderer, Service service) {
        super(service);
        this.renderer = upnpRenderer;
    }

    @Override
    public final void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String defaultMsg) {
        Logger.log("KRenderer", "getTransportInfo failure" + defaultMsg);
        UpnpRenderer upnpRenderer = this.renderer;
        if (!upnpRenderer.released) {
            upnpRenderer.requestTransportInfo();
        }
    }

    @Override
    public final void received(ActionInvocation actionInvocation, TransportInfo transportInfo) {
        UpnpRenderer upnpRenderer = this.renderer;
        // Missing info or a missing state skips the comparison and falls through to another
        // request.
        if (!(transportInfo == null || transportInfo.getCurrentTransportState() == null)) {
            String value = transportInfo.getCurrentTransportState().getValue();
            if (!UpnpRenderer.isSameState(value, upnpRenderer.transportState)) {
                upnpRenderer.transportState = value;
                Logger.log("KRenderer", "transportInfo " + upnpRenderer.transportState);
                RendererManager.getInstance().notifyStateChanged();
                // Polling stops only on a change to STOPPED. A renderer already STOPPED with no
                // change keeps being polled.
                if (UpnpRenderer.isSameState(upnpRenderer.transportState, "STOPPED")) {
                    return;
                }
            }
        }
        // Reached for unchanged states and for changes other than STOPPED.
        upnpRenderer.requestTransportInfo();
    }
}
