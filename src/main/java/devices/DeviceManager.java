/*
 * Discovery code adds renderers through addDevice or addCastDevice, which replace any entry with
 * the same id and then run every registered listener; removeDevice drops an entry. currentDevice
 * is chosen outside this class and read by startStream and by the static capability checks. Those
 * checks reach it through the single instance that the static initializer creates. aliasFor
 * matches model and name against the JSON loaded by loadAliases, and typeFor turns an alias into a
 * type string.
 */
package devices;

import android.util.Log;

import androidx.mediarouter.media.MediaRouter;

import app.cast2.CastDevice;
import app.cast2.CastRenderer;
import app.cast2.FireTvRenderer;
import app.cast2.ProgressUpdater;
import app.cast2.RokuRenderer;
import app.cast2.UpnpRenderer;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

import progress.ProgressState;

/**
 * Registry of the discovered renderers and the one being mirrored to. Aliases name device models
 * (R.raw.alias: a JSON object from a model or name fragment to an alias) and decide how the
 * stream is served to the current device.
 */
public class DeviceManager {
    /**
     * The static checks below read currentDevice through this field, so it has to point at a live
     * manager.
     */
    public static DeviceManager instance;

    static {
        // The object is an app.device.DeviceManager, so that class must be a subtype of this one;
        // both static fields are set to this same object.
        app.device.DeviceManager manager = new app.device.DeviceManager();
        instance = manager;
        app.device.DeviceManager.instance = manager;
    }

    /**
     * Copy-on-write collections let listeners and the UI iterate while discovery threads add or
     * remove entries, without ConcurrentModificationException.
     */
    public final List<CastDevice> devices = new CopyOnWriteArrayList<>();
    /**
     * A set, so adding the same Runnable twice registers it only once.
     */
    public final Set<Runnable> listeners = new CopyOnWriteArraySet<>();
    public CastDevice currentDevice;
    /**
     * Stays null until loadAliases parses valid JSON; a later failed parse keeps the previous
     * object.
     */
    public JSONObject aliasJson;

    public static DeviceManager getInstance() {
        return instance;
    }

    /**
     * A null argument or malformed JSON leaves aliasJson unchanged, and the parse error is only
     * logged.
     */
    public void loadAliases(String json) {
        if (json == null) {
            return;
        }
        try {
            aliasJson = new JSONObject(json);
        } catch (JSONException e) {
            Log.e("DeviceManager", "alias json", e);
        }
    }

    /**
     * Each key is lowercased and tested as a substring of the lowercased model, then the name; the
     * first hit in key iteration order wins. Example: key "Bravia" mapped to "sony" matches model
     * "KD-55 BRAVIA" and returns "sony". With no aliases or no match, it returns the model, or ""
     * for a null model.
     */
    public String aliasFor(String model, String name) {
        if (aliasJson != null) {
            for (Iterator<String> keys = aliasJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                String part = key.toLowerCase();
                if ((model != null && model.toLowerCase().contains(part)) || (name != null && name.toLowerCase().contains(part))) {
                    return aliasJson.optString(key, model);
                }
            }
        }
        return model == null ? "" : model;
    }

    /**
     * alias must not be null. Example: "firetv-stick" gives "FireTV", "LG" gives "LGTVNative", and
     * anything else, including "LGDLNATV", gives "DLNA".
     */
    public static String typeFor(String alias) {
        if (alias.toLowerCase().startsWith("firetv")) {
            return "FireTV";
        }
        return alias.equalsIgnoreCase("lg") ? "LGTVNative" : "DLNA";
    }

    /**
     * Linear scan; entries with a null id never match, and a null argument finds nothing.
     */
    public CastDevice find(String id) {
        for (CastDevice device : devices) {
            if (device.id != null && device.id.equals(id)) {
                return device;
            }
        }
        return null;
    }

    /**
     * An entry with the same id is removed first, so re-discovery replaces the entry and moves it
     * to the end of the list rather than duplicating it.
     */
    public void addDevice(CastDevice device) {
        CastDevice old = find(device.id);
        if (old != null) {
            devices.remove(old);
        }
        devices.add(device);
        Log.d("DeviceManager", "device added " + device.name + " alias " + device.alias);
        notifyDevicesChanged();
    }

    /**
     * An existing CastRenderer with this id is updated in place, so its progress listener and
     * other state survive re-discovery; a non-Cast entry with that id is replaced by a new
     * CastRenderer.
     */
    public void addCastDevice(com.google.android.gms.cast.CastDevice castDevice, MediaRouter router, MediaRouter.RouteInfo route) {
        CastDevice known = find(castDevice.getDeviceId());
        CastRenderer renderer = known instanceof CastRenderer ? (CastRenderer) known : new CastRenderer();
        renderer.id = castDevice.getDeviceId();
        renderer.name = castDevice.getFriendlyName();
        renderer.host = castDevice.getHost();
        renderer.manufacturer = "Google";
        renderer.deviceType = castDevice.getModelName() == null ? "" : castDevice.getModelName();
        renderer.alias = aliasFor(renderer.deviceType, renderer.name);
        renderer.type = "Chromecast";
        renderer.mediaRouter = router;
        renderer.selectedRoute = route;
        // Created only once per renderer, so a reused renderer keeps its ProgressUpdater.
        if (renderer.progressListener == null) {
            renderer.progressListener = new ProgressUpdater(renderer);
        }
        // An updated existing entry only needs a change notice; a new one goes through addDevice,
        // which also notifies.
        if (known == renderer) {
            notifyDevicesChanged();
        } else {
            addDevice(renderer);
        }
    }

    /**
     * A UpnpRenderer is flagged released even when it is not in the list; null is ignored, and
     * listeners run only if an entry was actually removed.
     */
    public void removeDevice(CastDevice device) {
        if (device instanceof UpnpRenderer) {
            ((UpnpRenderer) device).released = true;
        }
        if (device != null && devices.remove(device)) {
            notifyDevicesChanged();
        }
    }

    public void startStream(String url) {
        CastDevice device = currentDevice;
        // The progress timestamp is reset before the null check, so it also moves when no device
        // is selected and nothing plays.
        ProgressState.lastUpdateNanos = System.nanoTime();
        if (device == null) {
            Log.d("DeviceManager", "startStream without a current device");
            return;
        }
        device.playUri(url);
    }

    public void notifyDevicesChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    public static boolean isReady() {
        return instance.currentDevice != null;
    }

    /** Receiver apps (Chromecast, Fire TV, Roku) read the stream without a length. */
    public static boolean isLengthUnknown() {
        // Also true with no current device; any other renderer type counts only when its type
        // string is exactly "FireTV".
        CastDevice device = instance.currentDevice;
        return device == null || device instanceof CastRenderer || device instanceof RokuRenderer || device instanceof FireTvRenderer || "FireTV".equals(device.type);
    }

    public static boolean hasKnownLength() {
        CastDevice device = instance.currentDevice;
        // Not the inverse of isLengthUnknown: a plain DLNA renderer whose alias is not "lg" makes
        // both checks false.
        return device != null && device.alias.equalsIgnoreCase("lg");
    }

    public static boolean usesSpiegelStream() {
        CastDevice device = instance.currentDevice;
        // Only the alias "LGDLNATV", in any case, counts; typeFor maps that alias to "DLNA", not
        // "LGTVNative".
        return device != null && device.alias.equalsIgnoreCase("LGDLNATV");
    }
}
