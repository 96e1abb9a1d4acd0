// Stand-in for a closed play-services Runnable (Google internals, not served): DelayedRunnable's
// main-looper post, which hops to the worker and runs the task there if it is still scheduled.
package com.google.android.gms.common.api.internal;

import app.cast.DelayedRunnable;
import app.cast.ServiceProvider;

public final class E_2 implements Runnable {
    private final DelayedRunnable owner;
    private final ServiceProvider services;

    public E_2(DelayedRunnable owner, ServiceProvider services, int kind) {
        this.owner = owner;
        this.services = services;
    }

    @Override
    public void run() {
        services.getTaskRunner().post(() -> {
            if (owner.scheduledAt != 0) {
                owner.scheduledAt = 0;
                owner.run();
            }
        });
    }
}
