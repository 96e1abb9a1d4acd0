/*
 * Callback for the UPnP SetAVTransportURI action. On failure it logs the outcome and calls
 * retrySetUri with one fewer retry and the originally requested URI, until the count reaches zero.
 * On success, if the renderer has a play pending, it starts Play with 20 retries through
 * playWithRetry and clears the flag.
 */
package app.cast2;

import debug.DebugLog;

import logging.Logger;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.support.avtransport.callback.SetAVTransportURI;

public final class SetUriCallback extends SetAVTransportURI {
    public final int retryCount;
    public final UpnpRenderer renderer;
    /**
     * The URI handed back to retrySetUri. It is kept apart from transportUri, which is the value
     * actually sent in the action.
     */
    public final String uri;

    public SetUriCallback(UpnpRenderer upnpRenderer, Service service, String transportUri, String metadata, int retries, String requestedUri) {
        super(service, transportUri, metadata);
        this.renderer = upnpRenderer;
        this.retryCount = retries;
        this.uri = requestedUri;
    }

    @Override
    public final void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String defaultMsg) {
        StringBuilder builder = new StringBuilder();
        UpnpRenderer upnpRenderer = this.renderer;
        DebugLog.appendAndLog(builder.append(upnpRenderer.device.getDetails().getFriendlyName()).append(" SetAVTransportURI failed UpnpResponse ")
                .append(upnpResponse != null ? upnpResponse.getResponseDetails() : null).append(" defaultMsg "), defaultMsg, "KRenderer");
        int retries = this.retryCount;
        // Starting from 20, as StopCallback does, a failed URI set is resent up to 20 more times.
        // At 0 it is only logged.
        if (retries > 0) {
            upnpRenderer.retrySetUri(retries - 1, this.uri);
        }
    }

    @Override
    public final void success(ActionInvocation actionInvocation) {
        super.success(actionInvocation);
        UpnpRenderer upnpRenderer = this.renderer;
        Logger.log("KRenderer", upnpRenderer.device.getDetails().getFriendlyName() + " SetAVTransportURI success");
        // Play is only sent when it was requested. Without playPending, the URI is just loaded.
        if (upnpRenderer.playPending) {
            UpnpRenderer.playWithRetry(upnpRenderer, 20);
            // Cleared after sending, so a later successful URI set does not start playback by
            // itself.
            upnpRenderer.playPending = false;
        }
    }
}
