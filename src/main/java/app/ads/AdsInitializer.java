/*
 * Keeps the application context rather than the one passed in, so a passed activity is not held,
 * and then logs a debug line.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

public class AdsInitializer {
    public final Object lock = new Object();
    public Context context;

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        Log.d("AdsInitializer", "ads initialized");
    }
}
