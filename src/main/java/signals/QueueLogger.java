/*
 * Writes a debug line tagged QueueLogger, made of the key, the label, a colon and the queue's
 * string form.
 */
package signals;

import android.util.Log;

import com.google.android.gms.internal.ads.yk;

import java.util.ArrayDeque;

public class QueueLogger {
    public void log(yk key, ArrayDeque queue, String label) {
        Log.d("QueueLogger", key + " " + label + ": " + queue);
    }
}
