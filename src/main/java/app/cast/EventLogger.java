package app.cast;

import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every logged event with its app id, in order.
 */
public class EventLogger {
    /**
     * One helper per logger, handed out through eventHelper for building events.
     */
    private final EventHelper helper = new EventHelper();
    public final List<Pair<String, Event>> logged = new ArrayList<>();

    public EventHelper eventHelper() {
        return helper;
    }

    public void logEvent(Event event, String appId) {
        // Locks on the list so concurrent callers cannot corrupt it; any reader of logged has to
        // lock on the same list.
        synchronized (logged) {
            logged.add(Pair.create(appId, event));
        }
        Log.v("FA", "Logging event: origin=" + event.origin + ", name=" + event.name + ", appId=" + appId + ", time=" + event.timestamp);
    }
}
