// Stand-in for Google Play Billing's BillingClient (the Play store is not served here). It connects at once, lists
// the products it is asked for and answers unpaid: a purchase is recorded only by a test's call to recordPurchase.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.util.Log

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    private val owned = java.util.concurrent.CopyOnWriteArrayList<Purchase>()
    private val types = HashMap<String, String>()
    var isReady = false
        private set

    fun startConnection(stateListener: BillingClientStateListener) {
        isReady = true
        connected = this
        stateListener.onBillingSetupFinished(result())
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, responseListener: SkuDetailsResponseListener) {
        params.skusList.forEach { types[it] = params.type }
        responseListener.onSkuDetailsResponse(result(), if (!isReady) null else params.skusList.map {
            SkuDetails(it, params.type, titles[it] ?: it, prices[it] ?: "")
        })
    }

    /**
     * Each owned purchase is filtered by the type its sku was last queried with, and falls back to
     * inapp, whereas Play Billing knows each product's type itself.
     */
    fun queryPurchasesAsync(skuType: String, responseListener: PurchasesResponseListener) {
        responseListener.onQueryPurchasesResponse(result(), if (!isReady) emptyList()
            else owned.filter { (types[it.skus[0]] ?: SkuType.INAPP) == skuType })
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        Log.i(TAG, "launchBillingFlow sku=${params.skuDetails.sku} oldPurchaseToken=" +
            "${params.subscriptionUpdateParams?.oldSkuPurchaseToken} from ${activity.localClassName}")
        // Opens no purchase screen, unlike Play Billing. It only logs and at once tells the
        // listener USER_CANCELED.
        listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        return result()
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, responseListener: AcknowledgePurchaseResponseListener) {
        val purchase = owned.find { it.purchaseToken == params.purchaseToken }
        purchase?.isAcknowledged = true
        responseListener.onAcknowledgePurchaseResponse(
            BillingResult(if (purchase != null) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED))
    }

    private fun result() = BillingResult(if (isReady) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED)

    private fun record(sku: String) {
        val purchase = Purchase(listOf(sku), "$sku.${owned.size}.${System.nanoTime()}", Purchase.PurchaseState.PURCHASED)
        owned += purchase
        listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(purchase))
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener!!)
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_NOT_OWNED = 8
    }

    companion object {
        private const val TAG = "BillingClient"
        private val titles = HashMap<String, String>()
        private val prices = HashMap<String, String>()
        private var connected: BillingClient? = null

        @JvmStatic
        fun newBuilder(context: Context) = Builder()

        /** Sets the title and price the store lists for a product. */
        @JvmStatic
        fun putProduct(sku: String, title: String, price: String) {
            titles[sku] = title
            prices[sku] = price
        }

        /** A test's own purchase: the connected client owns the product and its listener is told. */
        @JvmStatic
        fun recordPurchase(sku: String) {
            connected?.record(sku)
        }
    }
}
