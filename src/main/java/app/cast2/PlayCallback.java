/*
 * Callback for the UPnP Play action on a renderer. Success is logged after the superclass runs.
 * Failure logs the friendly name, the response details and the message, then asks
 * UpnpRenderer.playWithRetry for another attempt with one fewer retry. Once the count reaches
 * zero, a failure is only logged.
 */
package app.cast2;

import debug.DebugLog;

import logging.Logger;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.support.avtransport.callback.Play;

public final class PlayCallback extends Play {
    public final UpnpRenderer renderer;
    public final int retryCount;

    public PlayCallback(UpnpRenderer upnpRenderer, Service service, int retries) {
        super(service);
        this.renderer = upnpRenderer;
        this.retryCount = retries;
    }

    @Override
    public final void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String defaultMsg) {
        StringBuilder builder = new StringBuilder();
        UpnpRenderer upnpRenderer = this.renderer;
        DebugLog.appendAndLog(builder.append(upnpRenderer.device.getDetails().getFriendlyName()).append(" play failed UpnpResponse ")
                .append(upnpResponse != null ? upnpResponse.getResponseDetails() : null).append(" defaultMsg "), defaultMsg, "KRenderer");
        int retries = this.retryCount;
        // Starting from 20, as SetUriCallback does, a Play can be resent up to 20 more times after
        // the first failure. A callback created with 0 never retries.
        if (retries > 0) {
            UpnpRenderer.playWithRetry(upnpRenderer, retries - 1);
        }
    }

    @Override
    public final void success(ActionInvocation actionInvocation) {
        super.success(actionInvocation);
        Logger.log("KRenderer", this.renderer.device.getDetails().getFriendlyName() + " play success");
    }
}
