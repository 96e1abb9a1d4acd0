/*
 * Singleton whose start logs only on its first call; compareAndSet keeps that true even when
 * threads call at once.
 */
package startup;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public final class StartupManager {
    private static final StartupManager INSTANCE = new StartupManager();
    private final AtomicBoolean started = new AtomicBoolean();

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        if (started.compareAndSet(false, true)) Log.d("StartupManager", "started");
    }
}
