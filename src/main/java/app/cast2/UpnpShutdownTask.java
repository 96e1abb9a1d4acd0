/*
 * Shuts down a UpnpService on an AsyncTask background thread. A null service is skipped, and an
 * IllegalArgumentException from shutdown is printed rather than thrown.
 */
package app.cast2;

import android.os.AsyncTask;

import org.jupnp.UpnpService;

public final class UpnpShutdownTask extends AsyncTask<UpnpService, Integer, Void> {
    @Override
    public final Void doInBackground(UpnpService[] services) {
        // Only the first argument is used. An empty argument array throws
        // ArrayIndexOutOfBoundsException.
        UpnpService upnpService = services[0];
        if (upnpService != null) {
            try {
                upnpService.shutdown();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
