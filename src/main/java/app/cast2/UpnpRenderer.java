/*
 * Drives a UPnP renderer by executing action callbacks on the control point against its
 * AVTransport service. The constructor fills id, name, manufacturer, model, host, alias and type
 * from the device description. stop cancels pending polls before sending its stop. Each action
 * goes through execute, which skips the action when the control point or service is missing.
 */
package app.cast2;

import android.os.Handler;
import android.os.Looper;

import app.install.InstallRoute;

import devices.DeviceManager;
import devices.Renderer;

import logging.Logger;

import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.Service;

/**
 * DLNA/UPnP renderer driven through the AVTransport service of its device. Play stops first
 * (StopCallback mode 0), then sets the URI and plays, and polls the position every 250 ms.
 */
public class UpnpRenderer extends Renderer {
    public ControlPoint controlPoint;
    public Device device;
    public Service avTransport;
    public String deviceType = "";
    public String transportState = "";
    public long elapsedSeconds;
    /**
     * Bound to the main looper, so scheduled polls run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean released;
    /**
     * Set by playUri and cleared by resetState.
     */
    public boolean playPending;
    /**
     * Stays -1 until set; FireTvRenderer treats 3 as installed.
     */
    public int installStatus = -1;
    public Object castSession;
    public Info info;

    /** The Fire TV install service found for this device. */
    public static final class Info {
        public final InstallRoute route;
        public final service.Device details;

        public Info(InstallRoute route) {
            this.route = route;
            this.details = route.device;
        }
    }

    /**
     * The no-argument form leaves controlPoint and avTransport null, so every action is skipped
     * with a log line until they are set.
     */
    public UpnpRenderer() {
    }

    public UpnpRenderer(ControlPoint controlPoint, Device device, Service avTransport) {
        this.controlPoint = controlPoint;
        this.device = device;
        this.avTransport = avTransport;
        this.id = device.getIdentity().getUdn().getIdentifierString();
        this.name = device.getDetails().getFriendlyName();
        // Manufacturer and model details are optional in a description, so each is null-checked;
        // deviceType stays empty when the model name is missing.
        if (device.getDetails().getManufacturerDetails() != null) {
            this.manufacturer = device.getDetails().getManufacturerDetails().getManufacturer();
        }
        if (device.getDetails().getModelDetails() != null && device.getDetails().getModelDetails().getModelName() != null) {
            this.deviceType = device.getDetails().getModelDetails().getModelName();
        }
        // Only remote devices have a descriptor URL, so host stays null for local ones.
        if (device instanceof RemoteDevice) {
            this.host = ((RemoteDevice) device).getIdentity().getDescriptorURL().getHost();
        }
        // The alias is derived from the model name and friendly name, and the type from the alias,
        // so the alias has to be set first.
        this.alias = DeviceManager.getInstance().aliasFor(this.deviceType, this.name);
        this.type = DeviceManager.typeFor(this.alias);
    }

    @Override
    public void playUri(String uri) {
        released = false;
        playPending = true;
        execute(new StopCallback(this, avTransport, uri, 0));
        // Drops any earlier poll before scheduling a new one, so repeated plays keep a single
        // pending position request.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::requestPositionInfo, 250);
    }

    @Override
    public void stop(String reason) {
        // Cancels polling first so no position request follows the stop.
        handler.removeCallbacksAndMessages(null);
        execute(new StopCallback(this, avTransport, reason, 1));
    }

    @Override
    public void sendCommand(int retries, String command) {
        // A command is sent as a new URI through SetUriCallback, with the given number of retries.
        retrySetUri(retries, command);
    }

    public void resetState() {
        transportState = "";
        elapsedSeconds = 0;
        playPending = false;
        castSession = null;
    }

    public void retrySetUri(int retries, String uri) {
        // The URI is passed twice, as the target and again as the last argument, together with its
        // DIDL-Lite metadata.
        execute(new SetUriCallback(this, avTransport, uri, metadata(uri), retries, uri));
    }

    public static void playWithRetry(UpnpRenderer renderer, int retries) {
        renderer.execute(new PlayCallback(renderer, renderer.avTransport, retries));
    }

    public void requestPositionInfo() {
        execute(new PositionInfoCallback(this, avTransport));
    }

    public void requestTransportInfo() {
        execute(new TransportInfoCallback(this, avTransport));
    }

    public static boolean isSameState(String state, String other) {
        // Case-insensitive and tolerant of null: two nulls match, but null and an empty string do
        // not.
        return state == null ? other == null : state.equalsIgnoreCase(other);
    }

    void execute(ActionCallback callback) {
        // Logs and drops the action when there is no control point or AVTransport service, as on a
        // renderer made with the empty constructor.
        if (controlPoint == null || avTransport == null) {
            Logger.log("KRenderer", name + " has no control point");
            return;
        }
        controlPoint.execute(callback);
    }

    static String metadata(String uri) {
        // Escapes & before <, because otherwise the & in &lt; would become &amp;lt;. For example,
        // a?x=1&y=2 becomes a?x=1&amp;y=2 inside the res element.
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"0\" parentID=\"-1\" restricted=\"1\">"
                + "<dc:title>Mirror</dc:title><upnp:class>object.item.videoItem</upnp:class>"
                + "<res protocolInfo=\"http-get:*:video/mpeg:DLNA.ORG_OP=01;DLNA.ORG_CI=1;DLNA.ORG_FLAGS=01300000000000000000000000000000\">"
                + uri.replace("&", "&amp;").replace("<", "&lt;") + "</res></item></DIDL-Lite>";
    }
}
