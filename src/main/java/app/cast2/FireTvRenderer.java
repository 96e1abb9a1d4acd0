/*
 * UPnP renderer that also manages a receiver app at appUrl. It reports whether the app is
 * installed, checks the app's status with a GET through OnvifProfileFetcher, and launches the app
 * with POST requests on a background thread. Each outcome is reported through a callback.
 */
package app.cast2;

import android.os.AsyncTask;

import app.cast.CallbackAdapter;
import app.common.ConfigListener;
import app.stream.OnvifProfileFetcher;

import java.net.HttpURLConnection;
import java.net.URL;

import logging.Logger;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.Service;

/**
 * Fire TV renderer: a UPnP renderer whose receiver app is checked for and launched before
 * playing.
 */
public class FireTvRenderer extends UpnpRenderer {
    /** Receiver app URL (DIAL application URL), set when the device announces it. */
    public String appUrl;
    /**
     * Stays -1 until set. checkInstallStatus treats 3 as installed, as it does installStatus 3.
     */
    public int installState = -1;

    public FireTvRenderer(ControlPoint controlPoint, Device device, Service avTransport) {
        super(controlPoint, device, avTransport);
    }

    public void checkInstallStatus(InstallStatusListener listener) {
        Logger.log("KRenderer", "checkInstallStatus " + installStatus + " " + installState);
        // Reports installed if either field equals 3; if both are -1, it reports not installed.
        listener.onInstallStatus(installStatus == 3 || installState == 3);
    }

    public void checkAppStatus(BooleanCallback callback) {
        // Runs on the shared thread pool so the request does not block the caller.
        new OnvifProfileFetcher(new CallbackAdapter(new ConfigListener(callback, this, 0)), appUrl, "GET").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void launchApp(FireTvRenderer renderer, BooleanCallback callback, int retries) {
        new Thread(() -> {
            boolean launched = false;
            // Makes at most retries plus one attempts, so retries 2 gives three POSTs. The loop
            // stops early on success or when appUrl becomes null.
            for (int i = 0; i <= retries && !launched && renderer.appUrl != null; i++) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(renderer.appUrl).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Closing the empty body sends the POST with no content.
                    conn.getOutputStream().close();
                    // Any status below 400 counts as launched: 201 does, 404 does not.
                    launched = conn.getResponseCode() < 400;
                    conn.disconnect();
                    if (!launched) Thread.sleep(1000);
                } catch (Exception e) {
                    Logger.log("KRenderer", "launch failed " + e);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        // An interrupt during the wait ends the retries and reports the current
                        // result.
                        break;
                    }
                }
            }
            // Called on the launch thread, not on the main thread.
            callback.onLaunchResult(launched);
        }, "KRendererLaunch").start();
    }
}
