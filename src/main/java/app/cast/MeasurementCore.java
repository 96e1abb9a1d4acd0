/*
 * Base of the measurement runtime. It holds the context plus the shared logger, config, worker and
 * clock that its ServiceProvider getters return. checkComponent guards a component before use, and
 * serviceClient builds one client per core on the first call.
 */
package app.cast;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

/**
 * The measurement runtime: context, logger, worker and clock, and the count of its modules.
 * AnalyticsRuntime is its one concrete class.
 */
public abstract class MeasurementCore implements ServiceProvider {
    public final Context context;
    public final ServiceLogger log = new ServiceLogger();
    public final ServiceConfig config = new ServiceConfig();
    public final TaskRunner taskRunner = new TaskRunner();
    public final Clock clock = DefaultClock.getInstance();
    public final AtomicInteger startedCount = new AtomicInteger();
    public int registeredCount;
    private ServiceClient serviceClient;

    protected MeasurementCore(Context context) {
        this.context = context;
    }

    public static void checkComponent(Object component) {
        // A null component means it was never created.
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        // An InitializableModule is also made to finish its initialization before it is used.
        if (component instanceof InitializableModule) {
            ((InitializableModule) component).ensureInitialized();
        }
    }

    /**
     * Synchronized so two threads cannot each create a client. The cast means calling this on a
     * core that is not an AnalyticsRuntime throws ClassCastException.
     */
    public synchronized ServiceClient serviceClient() {
        if (serviceClient == null) {
            serviceClient = new ServiceClient((AnalyticsRuntime) this);
            serviceClient.initialize();
        }
        return serviceClient;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public ServiceLogger getLogger() {
        return log;
    }

    @Override
    public ServiceConfig getConfig() {
        return config;
    }

    @Override
    public TaskRunner getTaskRunner() {
        return taskRunner;
    }

    @Override
    public Clock getClock() {
        return clock;
    }
}
