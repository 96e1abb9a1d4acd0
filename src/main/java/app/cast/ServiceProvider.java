package app.cast;

import android.content.Context;

import com.google.android.gms.common.util.Clock;

/**
 * Supplies context, logger, config, task runner and clock. DelayedRunnable uses the context, clock
 * and logger.
 */
public interface ServiceProvider {
    /** Returns the {@link Context}. */
    Context getContext();

    /** Returns the logger for the app. */
    ServiceLogger getLogger();

    /** Returns the app configuration. */
    ServiceConfig getConfig();

    /**
     * Returns the {@link TaskRunner} associated with the app.
     */
    TaskRunner getTaskRunner();

    /** Returns the {@link Clock} associated with the app. */
    Clock getClock();
}
