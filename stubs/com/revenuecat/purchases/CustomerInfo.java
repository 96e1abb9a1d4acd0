// Stand-in for RevenueCat's CustomerInfo (RevenueCat is not served): what the customer owns, as given.
package com.revenuecat.purchases;

import java.util.Set;

public class CustomerInfo {
    private final Set<String> activeSubscriptions;
    private final Set<String> allPurchasedProductIds;

    public CustomerInfo(Set<String> activeSubscriptions, Set<String> allPurchasedProductIds) {
        this.activeSubscriptions = activeSubscriptions;
        this.allPurchasedProductIds = allPurchasedProductIds;
    }

    public Set<String> getActiveSubscriptions() {
        return activeSubscriptions;
    }

    public Set<String> getAllPurchasedProductIds() {
        return allPurchasedProductIds;
    }
}
