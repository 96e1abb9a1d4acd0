/*
 * Wraps a BillingLibrary so callers can start purchases, read premium and per-SKU state, and
 * refresh purchases. Creating it starts a background collection of the library's purchase flow.
 * That collection reports purchases back through purchaseEvents, which is shared with the
 * BillingStore built here.
 */
package app.di.component

import store.BillingLibrary
import store.RefreshPurchasesTask
import store.SkuStateFlow

import android.util.Log

import androidx.fragment.app.FragmentActivity

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class BillingDataSource(val billingLibrary: BillingLibrary) {

    val purchaseEvents = MutableSharedFlow<Int>()
    val billingStore = BillingStore(purchaseEvents)

    init {
        // The collection runs in the process-wide scope. CollectionCoroutine hands each purchase
        // list to PurchaseCallback, which emits into purchaseEvents.
        GlobalScope.launch {
            CollectionCoroutine(this@BillingDataSource).run()
        }
    }

    fun launchBillingFlow(activity: FragmentActivity, sku: String) {
        // Maps the requested SKU to the SKU passed as the upgrade source. For example, buying
        // mfchrompro003 passes mfchrompro002nt, some SKUs map to themselves, and any other SKU
        // yields null, which means a plain purchase.
        val upgradeFrom = sku.let {
            when (it) {
                "mfchrompro002nt" -> "mfchrompro006nt"
                "mfchrompro006nt" -> "mfchrompro006nt"
                "mfchrompro003" -> "mfchrompro002nt"
                "mfchrompro004ntprom" -> "mfchrompro004ntprom"
                else -> null
            }

        }
        if (upgradeFrom == null) {
            billingLibrary.launchBillingFlow(activity, sku)
        } else
            billingLibrary.launchBillingFlow(activity, sku, upgradeFrom)

    }

    fun isPremiumUnlocked(): Boolean {
        // A null premium state counts as locked.
        return billingLibrary.premiumState.value as Boolean? ?: false
    }


    fun getEntitlement(productId: String): SkuStateFlow {
        // productId must be a key of skuStateMap, or the !! throws NullPointerException.
        val result = billingLibrary.skuStateMap[productId]!!
        Log.d("BillingDataSource:", "isPurchased $productId val ${result.value}")

        return SkuStateFlow(result, 3)
    }


    fun refreshPurchases() {
        GlobalScope.launch(block = RefreshPurchasesTask(billingLibrary, null))
    }


    companion object {
        val TAG = BillingDataSource::class.simpleName
        val nonConsumableSkus = arrayOf("mfchrompro003")

        val promoSkus = arrayOf("mfchrompro004ntprom")

        val emptySkus = arrayOf<String>()

        val subscriptionSkus =
            arrayOf("mfchrompro006nt", "mfchrompro001nt", "mfchrompro002nt", "mfchrompro004ntprom")
    }
}
