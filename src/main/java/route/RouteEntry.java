/*
 * Pairs a playback type code with an extras Bundle; the fields are final, but the Bundle is stored
 * as given and its contents stay mutable.
 */
package route;

import android.os.Bundle;

public class RouteEntry {
    public final int playbackType;
    public final Bundle extras;

    public RouteEntry(int playbackType, Bundle extras) {
        this.playbackType = playbackType;
        this.extras = extras;
    }
}
