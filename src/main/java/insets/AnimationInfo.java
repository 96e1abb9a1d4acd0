package insets;

import android.view.View;

import geometry.Bounds;

/** Receives the start of a window-insets animation for each view of a hierarchy. */
public interface AnimationInfo {
    void onStart(View view, Bounds bounds);
}
