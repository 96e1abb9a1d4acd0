package insets;

import android.view.View;

import androidx.core.view.WindowInsetsAnimationCompat.BoundsCompat;

/** Receives the start of a window-insets animation for each view of a hierarchy. */
public interface AnimationInfo {
    void onStart(View view, BoundsCompat bounds);
}
