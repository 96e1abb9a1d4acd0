/*
 * EventLogger tied to an AnalyticsRuntime. It creates its DataStore on demand and logs the outcome
 * of each upload response.
 */
package app.cast;

import android.util.Log;

import java.io.IOException;

public class AnalyticsService extends EventLogger {
    public final AnalyticsRuntime runtime;
    public DataStore store;

    public AnalyticsService(AnalyticsRuntime runtime) {
        this.runtime = runtime;
    }

    public static void checkComponent(Object component) {
        MeasurementCore.checkComponent(component);
    }

    public TaskRunner getTaskRunner() {
        return runtime.getTaskRunner();
    }

    public void prepare() {
        // Creates the store on the first call only; later calls keep the existing one.
        if (store == null) {
            store = new DataStore();
        }
    }

    public void handleResponse(boolean upload, int code, IOException error, byte[] body) {
        // Any error, or any code outside 200 to 299, counts as a failure: 204 succeeds, but 302
        // and 500 fail.
        if (error != null || code < 200 || code >= 300) {
            Log.w("FA", "Network upload failed. code, error: " + code + ", " + error);
        } else {
            Log.v("FA", "Network upload successful, bytes: " + (body == null ? 0 : body.length));
        }
    }
}
