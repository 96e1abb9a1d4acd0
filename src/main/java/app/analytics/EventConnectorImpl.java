package app.analytics;

import android.os.Bundle;

import app.cast.EventLogger;

/**
 * Logs an event of the given origin through the measurement EventLogger, stamped now.
 */
public class EventConnectorImpl implements EventConnector {
    private final EventLogger logger;
    private final String appId;

    public EventConnectorImpl(EventLogger logger, String appId) {
        this.logger = logger;
        this.appId = appId;
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        logger.logEvent(logger.eventHelper().createEvent(name, params, origin, System.currentTimeMillis(), false), appId);
    }
}
