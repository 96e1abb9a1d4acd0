/*
 * Wraps an UpdateDispatcher so that recording activity simply dispatches it. getInstance builds a
 * new tracker on every call and passes the create flag through to UpdateDispatcher.get.
 */
package app.session;

import updates.UpdateDispatcher;

public final class SessionTracker {
    private final UpdateDispatcher dispatcher;

    private SessionTracker(UpdateDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static SessionTracker getInstance(boolean create) {
        return new SessionTracker(UpdateDispatcher.get(create));
    }

    public void recordActivity() {
        dispatcher.dispatch();
    }
}
