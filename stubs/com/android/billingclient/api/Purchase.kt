// Stand-in for Google Play Billing's Purchase, SkuDetails and BillingResult (the Play store is not served here).
package com.android.billingclient.api

class Purchase(val skus: List<String>, val purchaseToken: String, val purchaseState: Int) {
    var isAcknowledged = false
        internal set

    object PurchaseState {
        const val PURCHASED = 1
    }
}

class SkuDetails(val sku: String, val type: String, val title: String, val price: String)

class BillingResult(val responseCode: Int, val debugMessage: String = "")
