/*
 * initialize connects the client. A successful setup loads product details into skuDetailsMap and
 * reloads owned purchases. Reloads and the client's purchase callback both go through
 * processPurchases, which sets each product's state, acknowledges completed purchases not yet
 * acknowledged and recomputes premiumState. A product counts as owned only once acknowledged, and
 * launchBillingFlow cannot open a sheet until the details query has answered.
 */
package store

import android.app.Activity
import android.app.Application
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Play Billing wrapper: connects, lists the products, keeps one state per product and the premium flag, acknowledges
 * new purchases and emits their product ids on purchaseFlow.
 */
open class BillingLibrary(
    val application: Application,
    nonConsumableSkus: Array<String>,
    promoSkus: Array<String>,
    subscriptionSkus: Array<String>,
    autoConsumeSkus: Array<String>
) : PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * limitedParallelism(1) means two refreshes never run code in parallel, though they may
     * interleave at suspension points; SupervisorJob stops one failed refresh from cancelling the
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))
    private val billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build()
    /**
     * Consumable and non-consumable ids share the in-app type; distinct drops duplicates, so [a,
     * b] plus [b] gives [a, b].
     */
    private val inappSkus = (nonConsumableSkus + autoConsumeSkus).distinct()
    private val subsSkus = (subscriptionSkus + promoSkus).distinct()
    /**
     * With unlimited capacity, trySend succeeds without waiting, and ids sent while nobody
     * collects wait in the buffer.
     */
    private val newPurchases = Channel<List<String>>(Channel.UNLIMITED)

    /**
     * The map is fixed at construction: state updates skip an id missing here through ?., and an
     * id listed under both types maps to a single flow.
     */
    val skuStateMap: Map<String, MutableStateFlow<SkuState>> =
        (inappSkus + subsSkus).associateWith { MutableStateFlow(SkuState.UNPURCHASED) }
    val skuDetailsMap: MutableMap<String, SkuDetails> = ConcurrentHashMap()
    val premiumState = MutableStateFlow(false)
    /**
     * Backed by the channel, so each list of ids reaches exactly one collector rather than all of
     * them.
     */
    val purchaseFlow = newPurchases.receiveAsFlow()

    fun initialize() {
        if (!billingClient.isReady) billingClient.startConnection(this)
    }

    fun isReady() = billingClient.isReady

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d(TAG, "onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        // On a failed setup nothing is loaded, so skuDetailsMap stays empty and launchBillingFlow
        // only logs.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        querySkuDetails(BillingClient.SkuType.INAPP, inappSkus)
        querySkuDetails(BillingClient.SkuType.SUBS, subsSkus)
        refreshPurchases()
    }

    private fun querySkuDetails(type: String, skus: List<String>) {
        if (skus.isEmpty()) return
        val params = SkuDetailsParams.newBuilder().setType(type).setSkusList(skus).build()
        // Only an OK answer is stored; a product the store does not return gets no entry, and
        // PlanListFragment shows its raw id.
        billingClient.querySkuDetailsAsync(params) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) list?.forEach { skuDetailsMap[it.sku] = it }
        }
    }

    /** Reloads what the store says is owned; the returned job ends when both product types are done. */
    fun refreshPurchases(): Job = scope.launch {
        for ((type, skus) in listOf(BillingClient.SkuType.INAPP to inappSkus, BillingClient.SkuType.SUBS to subsSkus)) {
            // A failed query yields null, which leaves that type's states untouched instead of
            // resetting them to unpurchased.
            queryPurchases(type)?.let { processPurchases(it, skus) }
        }
    }

    private suspend fun queryPurchases(type: String): List<Purchase>? = suspendCoroutine { cont ->
        billingClient.queryPurchasesAsync(type) { result, purchases ->
            cont.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) purchases else null)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Log.d(TAG, "onPurchasesUpdated: ${billingResult.responseCode} ${billingResult.debugMessage}")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // skusToUpdate is null because a purchase callback lists only the products just
            // bought, and the other products must not be reset.
            processPurchases(purchases, null)
        }
    }

    /** Sets the state of every product in purchases; the other products of skusToUpdate become unpurchased. */
    private fun processPurchases(purchases: List<Purchase>, skusToUpdate: List<String>?) {
        val found = HashSet<String>()
        for (purchase in purchases) {
            found += purchase.skus
            val state = when {
                purchase.purchaseState != Purchase.PurchaseState.PURCHASED -> SkuState.PENDING
                purchase.isAcknowledged -> SkuState.PURCHASED_AND_ACKNOWLEDGED
                else -> SkuState.PURCHASED
            }
            purchase.skus.forEach { skuStateMap[it]?.value = state }
            // Only completed purchases not yet acknowledged are acknowledged; pending and already
            // acknowledged ones are left as they are.
            if (state == SkuState.PURCHASED) acknowledge(purchase)
        }
        // With skusToUpdate [a, b, c] and purchases covering only b, a and c become unpurchased;
        // with null, nothing is reset.
        skusToUpdate?.filter { it !in found }?.forEach { skuStateMap[it]?.value = SkuState.UNPURCHASED }
        updatePremiumState()
    }

    private fun acknowledge(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.acknowledgePurchase(params) { result ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                purchase.skus.forEach { skuStateMap[it]?.value = SkuState.PURCHASED_AND_ACKNOWLEDGED }
                updatePremiumState()
                // This is the only place ids enter purchaseFlow, so a purchase appears there only
                // after it has been acknowledged.
                newPurchases.trySend(purchase.skus)
            }
        }
    }

    private fun updatePremiumState() {
        premiumState.value = skuStateMap.values.any { it.value == SkuState.PURCHASED_AND_ACKNOWLEDGED }
    }

    /** Opens the store's purchase sheet; with one owned subscription among upgradeSkus it is replaced. */
    fun launchBillingFlow(activity: Activity, sku: String, vararg upgradeSkus: String) {
        val details = skuDetailsMap[sku]
        if (details == null) {
            Log.e(TAG, "launchBillingFlow: no product details for $sku")
            return
        }
        val params = BillingFlowParams.newBuilder().setSkuDetails(details)
        if (upgradeSkus.isEmpty()) {
            billingClient.launchBillingFlow(activity, params.build())
            return
        }
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, purchases ->
            val old = purchases.filter { purchase -> purchase.skus.any { it in upgradeSkus } }
            // Only a single match becomes an upgrade; zero matches, or two or more, give a plain
            // new purchase.
            if (old.size == 1) {
                params.setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(old[0].purchaseToken).build()
                )
            }
            // The sheet is launched on the activity's UI thread, whatever thread delivered the
            // lookup's answer.
            activity.runOnUiThread { billingClient.launchBillingFlow(activity, params.build()) }
        }
    }

    /**
     * Emits true while the product is acknowledged and false otherwise; an id unknown at
     * construction gives a flow of a single null.
     */
    fun purchaseStatus(sku: String): Flow<Boolean?> = skuStateMap[sku]?.let { SkuStateFlow(it, 3) } ?: flowOf(null)

    /** True while nothing is owned. */
    fun isDemo() = !premiumState.value

    /** A new subscription may replace an older one, so the owned subscriptions are reloaded. */
    fun handleSubscriptionPurchase() {
        // The job is not awaited, so the states update some time after this returns.
        refreshPurchases()
    }

    companion object {
        const val TAG = "BillingLibrary"
    }
}
