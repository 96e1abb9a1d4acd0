/*
 * Process-wide singleton: callers add Runnables to listeners, and notifyStateChanged runs each one
 * on the calling thread.
 */
package renderers;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Tells its listeners that a renderer's transport state changed. */
public class RendererManager {
    private static final RendererManager instance = new RendererManager();
    /**
     * The copy-on-write set lets listeners be added or removed while a notification is iterating.
     */
    public final Set<Runnable> listeners = new CopyOnWriteArraySet<>();

    public static RendererManager getInstance() {
        return instance;
    }

    public void notifyStateChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
