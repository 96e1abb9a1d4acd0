/*
 * Callback that receives an app id, an event name and a parameter bundle.
 */
package app.cast;

import android.os.Bundle;

public interface EventCallback {
    void onEvent(String appId, String name, Bundle bundle);
}
