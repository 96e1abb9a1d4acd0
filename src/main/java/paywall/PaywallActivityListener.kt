/*
 * Purchase and restore callbacks both run one check. It logs the outcome and, when something is
 * owned, sets INAPPPURCHASE in the preferences held by PreferencesHolder.
 */
package paywall

import android.app.Activity
import app.di.component.BillingDataSource
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.ui.revenuecatui.PaywallListener
import logging.AppLogger
import prefs.PreferencesHolder

/** Records the purchase (INAPPPURCHASE) when a purchase or restore ends with something owned. */
class PaywallActivityListener(private val activity: Activity) : PaywallListener {
    override fun onPurchaseCompleted(customerInfo: CustomerInfo, storeTransaction: StoreTransaction) = record(customerInfo)

    override fun onRestoreCompleted(customerInfo: CustomerInfo) = record(customerInfo)

    private fun record(customerInfo: CustomerInfo) {
        // A product counts as owned if there is any active subscription, or if any non-consumable
        // id from BillingDataSource appears among the purchased product ids.
        val owned = customerInfo.activeSubscriptions.isNotEmpty() ||
            BillingDataSource.nonConsumableSkus.any { it in customerInfo.allPurchasedProductIds }
        AppLogger.log(activity.localClassName, "paywall result owned=$owned")
        // Only a true result writes, so a false one leaves an earlier true in place; nothing is
        // written while preferences is null.
        if (owned) PreferencesHolder.preferences?.edit()?.putBoolean("INAPPPURCHASE", true)?.commit()
    }
}
