/*
 * Interface for logging a named event with its parameters under an origin.
 */
package app.analytics;

import android.os.Bundle;

public interface EventConnector {
    void logEvent(String origin, String name, Bundle params);
}
