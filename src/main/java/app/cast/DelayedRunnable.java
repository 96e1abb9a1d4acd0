/*
 * Base for work that is posted to the main looper after a delay: subclasses supply run, and the
 * task built in the constructor is what gets posted and removed. One handler is shared by every
 * instance and is created on first use. scheduledAt holds the wall-clock time of the last post and
 * is reset to zero on cancel.
 */
package app.cast;

import android.os.Handler;

import app.os.LoopHandler;
import com.google.android.gms.common.util.DefaultClock;

public abstract class DelayedRunnable {
    public final com.google.android.gms.common.api.internal.E_2 task;
    public final ServiceProvider services;
    public volatile long scheduledAt;
    public static volatile LoopHandler handler;

    public abstract void run();

    public final Handler getHandler() {
        // Double-checked locking: the volatile field lets the fast path skip the lock, and the
        // second check stops two threads from each creating a handler.
        if (DelayedRunnable.handler != null) {
            return DelayedRunnable.handler;
        }
        synchronized (DelayedRunnable.class) {
            if (DelayedRunnable.handler == null) {
                DelayedRunnable.handler = new LoopHandler(this.services.getContext().getMainLooper(), 3);
            }
            return DelayedRunnable.handler;
        }
    }

    public DelayedRunnable(ServiceProvider services) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(services);
        this.services = services;
        this.task = new com.google.android.gms.common.api.internal.E_2(this, services, 11);
    }

    public final void cancel() {
        this.scheduledAt = 0;
        getHandler().removeCallbacks(this.task);
    }

    public final void schedule(long delayMillis) {
        // Cancelling first leaves at most one pending post per instance; a negative delay just
        // cancels.
        this.cancel();
        if (delayMillis >= 0) {
            ((DefaultClock) this.services.getClock()).getClass();
            this.scheduledAt = System.currentTimeMillis();
            // postDelayed returns false when the post could not be queued, which here is only
            // logged with the delay.
            if (!this.getHandler().postDelayed(this.task, delayMillis)) {
                this.services.getLogger().warning.log(delayMillis, "Failed to schedule delayed post. time");
            }
        }
    }
}
