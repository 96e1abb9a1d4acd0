// Stand-in for RevenueCat's PaywallView (RevenueCat is not served): an empty view that keeps the offering, listener and dismiss handler it is given.
package com.revenuecat.purchases.ui.revenuecatui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.revenuecat.purchases.ui.revenuecatui.PaywallListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class PaywallView extends FrameLayout {
    private String offeringId;
    private PaywallListener listener;
    private Function0<Unit> dismissHandler;

    public PaywallView(Context context) {
        this(context, null);
    }

    public PaywallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOfferingId(String offeringId) {
        this.offeringId = offeringId;
    }

    public void setPaywallListener(PaywallListener listener) {
        this.listener = listener;
    }

    public void setDismissHandler(Function0<Unit> dismissHandler) {
        this.dismissHandler = dismissHandler;
    }
}
