/*
 * Delivers the start of an insets animation to a view and then, depth-first, to every descendant.
 */
package insets;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.WindowInsetsAnimationCompat.BoundsCompat;

public final class InsetsAnimations {
    /**
     * The parent is notified before its children, which follow in child index order; recursion
     * depth equals hierarchy depth.
     */
    public static void dispatchStart(View view, AnimationInfo animation, BoundsCompat bounds) {
        animation.onStart(view, bounds);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dispatchStart(group.getChildAt(i), animation, bounds);
            }
        }
    }
}
