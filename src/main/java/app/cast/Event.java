/*
 * Immutable record of an event: its name, parameters, origin, and a timestamp in whatever units
 * the caller passes.
 */
package app.cast;

import android.os.Bundle;

public class Event {
    public final String name;
    public final Bundle params;
    public final String origin;
    public final long timestamp;

    public Event(String name, Bundle params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }
}
