/*
 * Install routes are kept by device name. A service being added or removed updates that map and
 * then calls attach, which gives matching FireTvRenderers a new Info or clears it, then notifies
 * DeviceManager's listeners. DlnaService also calls attach after adding a renderer, so a route
 * heard before its device still connects.
 */
package discovery;

import android.util.Log;

import app.cast2.CastDevice;
import app.cast2.FireTvRenderer;
import app.cast2.UpnpRenderer;
import app.install.InstallRoute;

import devices.DeviceManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hears which Fire TVs offer the install service and hands the route to the FireTvRenderer of the same
 * name, now or when it is discovered later.
 */
public class DiscoveryCallback {
    /**
     * Keyed by name, so Fire TVs sharing a name share one entry, and the last route added wins.
     */
    public static final Map<String, InstallRoute> routes = new ConcurrentHashMap<>();

    public static void onServiceAdded(InstallRoute route) {
        Log.d("DiscoveryCallback", "install service on " + route);
        routes.put(route.device.name, route);
        attach(route.device.name);
    }

    public static void onServiceRemoved(InstallRoute route) {
        Log.d("DiscoveryCallback", "install service gone from " + route);
        // After removal, attach finds no route and clears info on the matching renderers.
        routes.remove(route.device.name);
        attach(route.device.name);
    }

    public static void attach(String name) {
        // A null name matches no renderer, but listeners still run.
        InstallRoute route = name == null ? null : routes.get(name);
        for (CastDevice device : DeviceManager.getInstance().devices) {
            if (device instanceof FireTvRenderer && name != null && name.equals(device.name)) {
                ((FireTvRenderer) device).info = route == null ? null : new UpnpRenderer.Info(route);
            }
        }
        DeviceManager.getInstance().notifyDevicesChanged();
    }
}
