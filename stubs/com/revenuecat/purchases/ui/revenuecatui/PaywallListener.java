// Stand-in for RevenueCat's PaywallListener (RevenueCat is not served): what the paywall reports back.
package com.revenuecat.purchases.ui.revenuecatui;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.models.StoreTransaction;

public interface PaywallListener {
    default void onPurchaseCompleted(CustomerInfo customerInfo, StoreTransaction storeTransaction) {
    }

    default void onRestoreCompleted(CustomerInfo customerInfo) {
    }
}
