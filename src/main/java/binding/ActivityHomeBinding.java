/*
 * Holds the home activity's root FrameLayout and its container FrameLayout. getRoot returns the
 * root.
 */
package binding;

import android.widget.FrameLayout;

public final class ActivityHomeBinding {
    private final FrameLayout rootView;
    public final FrameLayout container;

    public ActivityHomeBinding(FrameLayout rootView, FrameLayout container, int kind) {
        this.rootView = rootView;
        this.container = container;
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
