/*
 * Writes an error message and its throwable to the Android log under the tag Ads.
 */
package adlog;

import android.util.Log;

public class AdLog {
    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
