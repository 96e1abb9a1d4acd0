// Stand-in for RevenueCat's StoreTransaction (RevenueCat is not served): one store purchase.
package com.revenuecat.purchases.models;

public class StoreTransaction {
}
