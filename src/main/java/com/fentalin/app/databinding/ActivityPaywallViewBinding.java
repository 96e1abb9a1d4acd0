/*
 * Inflates the paywall layout and keeps its root FrameLayout together with the PaywallView found
 * inside it. The private constructor leaves inflate as the only way to build one.
 */
package com.fentalin.app.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.fentalin.app.R;
import com.revenuecat.purchases.ui.revenuecatui.views.PaywallView;

public final class ActivityPaywallViewBinding {
    private final FrameLayout rootView;
    public final PaywallView paywallView;

    private ActivityPaywallViewBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // The field is null if the layout lacks the paywallView id.
        this.paywallView = rootView.findViewById(R.id.paywallView);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityPaywallViewBinding inflate(LayoutInflater inflater) {
        // The layout's root element must be a FrameLayout or the cast throws. The result is not
        // attached to any parent.
        return new ActivityPaywallViewBinding((FrameLayout) inflater.inflate(R.layout.activity_paywall_view, null, false));
    }
}
