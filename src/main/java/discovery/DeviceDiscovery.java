/*
 * A lazily created singleton holds the application context, and start() sets up Chromecast
 * discovery once per process.
 */
package discovery;

import android.content.Context;

import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import app.cast2.CastController;
import app.cast2.CastDiscoveryListener;

import com.google.android.gms.cast.framework.CastContext;

/** Starts Chromecast discovery: MediaRouter routes go to CastDiscoveryListener. */
public class DeviceDiscovery {
    private static DeviceDiscovery instance;
    private final Context context;
    private CastDiscoveryListener listener;

    private DeviceDiscovery(Context context) {
        // Keeps only the application context, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized, so concurrent first calls create a single instance; context arguments to later
     * calls are ignored.
     */
    public static synchronized DeviceDiscovery getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceDiscovery(context);
        }
        return instance;
    }

    public void start() {
        // The CastController is created even when discovery already runs; this check only prevents
        // a second controller.
        if (CastController.instance == null) {
            CastController.instance = new CastController(CastContext.getSharedInstance(context));
        }
        // The MediaRouter callback is registered once; later start() calls return here.
        if (listener != null) {
            return;
        }
        listener = new CastDiscoveryListener();
        MediaRouteSelector selector = new MediaRouteSelector.Builder().addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK).build();
        // CALLBACK_FLAG_REQUEST_DISCOVERY asks MediaRouter to scan actively for remote-playback
        // routes while the callback stays registered.
        MediaRouter.getInstance(context).addCallback(selector, listener, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
    }
}
