package app.cast;

import android.os.Bundle;

/**
 * Builds an Event with params copied into a new Bundle, or an empty Bundle for null, so later
 * changes to the caller's bundle do not reach the event.
 */
public class EventHelper {
    public Event createEvent(String name, Bundle params, String origin, long timestamp, boolean flag) {
        return new Event(name, params == null ? new Bundle() : new Bundle(params), origin, timestamp);
    }
}
