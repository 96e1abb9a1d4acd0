/*
 * Runs AdsInitializer.initialize with the stored context while holding the initializer's lock, so
 * concurrent runs against the same initializer execute one at a time.
 */
package app.ads;

import android.content.Context;

public final class GuardedInitRunnable implements Runnable {
    public final AdsInitializer owner;
    public final int opcode;
    public final Context context;

    public GuardedInitRunnable(AdsInitializer initializer, Context context, int opcode) {
        this.opcode = opcode;
        this.owner = initializer;
        this.context = context;
    }

    public final void run() {
        AdsInitializer initializer;
        Context context;
        // Opcode 0 and every other value run identical code, so the opcode given to the
        // constructor does not change what run does.
        switch (this.opcode) {
            case 0:
                initializer = this.owner;
                context = this.context;
                synchronized (initializer.lock) {
                    initializer.initialize(context);
                }
                return;
            default:
                initializer = this.owner;
                context = this.context;
                synchronized (initializer.lock) {
                    initializer.initialize(context);
                }
                return;
        }
    }
}
