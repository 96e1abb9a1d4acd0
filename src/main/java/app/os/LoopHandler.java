/*
 * Handler bound to the given Looper, so its messages run on that Looper's thread.
 */
package app.os;

import android.os.Handler;
import android.os.Looper;

public class LoopHandler extends Handler {
    public LoopHandler(Looper looper, int kind) {
        super(looper);
    }
}
