/*
 * Process-wide singleton: get ignores its argument and returns the same instance, and dispatch
 * runs each registered Runnable on the caller's thread.
 */
package updates;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Tells its listeners that a renderer's playing position changed. */
public class UpdateDispatcher {
    private static final UpdateDispatcher instance = new UpdateDispatcher();
    /**
     * The copy-on-write set means listeners registered during a dispatch do not disturb the loop
     * in progress.
     */
    public final Set<Runnable> listeners = new CopyOnWriteArraySet<>();

    public static UpdateDispatcher get(boolean unused) {
        return instance;
    }

    public void dispatch() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
