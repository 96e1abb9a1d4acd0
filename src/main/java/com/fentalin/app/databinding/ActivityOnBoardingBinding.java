/*
 * Inflates the onboarding layout and keeps its root LinearLayout along with the ViewPager found
 * inside it. The constructor is private, so inflate is the only way to build one.
 */
package com.fentalin.app.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import com.fentalin.app.R;

public final class ActivityOnBoardingBinding {
    private final LinearLayout rootView;
    public final ViewPager viewPager;

    private ActivityOnBoardingBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null when the layout has no view with the viewPager id, and the
        // field then stays null.
        this.viewPager = rootView.findViewById(R.id.viewPager);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityOnBoardingBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent and attach set to false leaves the root detached, so the
        // caller must place getRoot itself.
        return new ActivityOnBoardingBinding((LinearLayout) inflater.inflate(R.layout.activity_on_boarding, null, false));
    }
}
