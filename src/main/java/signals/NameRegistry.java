/*
 * Holds a set of names, a lock object and a loaded flag; load sets the flag while holding lock.
 */
package signals;

import java.util.Collection;
import java.util.HashSet;

public class NameRegistry {
    public final Object lock = new Object();
    public final Collection<String> names = new HashSet<>();
    public boolean loaded;

    public void load() {
        synchronized (lock) {
            loaded = true;
        }
    }
}
