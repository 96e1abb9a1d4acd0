/*
 * Holds a mutable scroll friction, set once from the platform default when the class loads.
 */
package app.scroll;

import android.view.ViewConfiguration;

public final class ScrollFriction {
    public static float value = ViewConfiguration.getScrollFriction();
}
