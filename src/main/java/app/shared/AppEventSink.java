/*
 * Declares a receiver for app events, each delivered as one Bundle.
 */
package app.shared;

import android.os.Bundle;

public interface AppEventSink {
    void logAppEvent(Bundle bundle);
}
