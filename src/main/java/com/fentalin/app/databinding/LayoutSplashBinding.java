/*
 * Inflates the splash layout and keeps only its root FrameLayout, which getRoot returns.
 */
package com.fentalin.app.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.fentalin.app.R;

public final class LayoutSplashBinding {
    private final FrameLayout rootView;

    private LayoutSplashBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static LayoutSplashBinding inflate(LayoutInflater inflater) {
        // The cast requires the layout's root element to be a FrameLayout; any other type throws
        // ClassCastException.
        return new LayoutSplashBinding((FrameLayout) inflater.inflate(R.layout.layout_splash, null, false));
    }
}
