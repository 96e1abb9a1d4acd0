package app.cast;

import util.MeasurementUtils;

/**
 * The connection to the measurement service. service stays null until a service is bound, and
 * the tasks posted through runOnService then log that they are not connected.
 */
public class ServiceClient extends InitializableModule {
    public volatile MeasurementService service;
    public volatile long lastUsedAt;

    public ServiceClient(AnalyticsRuntime runtime) {
        super(runtime);
    }

    @Override
    public boolean onInitialize() {
        return false;
    }

    public ServiceLogger logger() {
        return runtime.log;
    }

    public void checkOnWorker() {
        runtime.taskRunner.checkOnThread();
    }

    public MeasurementUtils utils() {
        return new MeasurementUtils(runtime);
    }

    public void runOnService(Runnable task) {
        runtime.taskRunner.post(task);
    }

    public AppInfo appInfo(boolean withIds) {
        return new AppInfo(runtime.context.getPackageName());
    }

    public void onServiceUsed() {
        lastUsedAt = runtime.clock.currentTimeMillis();
    }
}
