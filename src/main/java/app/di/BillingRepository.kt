/*
 * Provides a process-wide BillingManager built from the application and its SKU lists. getInstance
 * returns the cached object while it belongs to the same Application, and otherwise builds and
 * caches a new one.
 */
package app.di

import android.app.Application

import billing.BillingManager

/** The one billing object of the application (a BillingManager and so a BillingLibrary). */
class BillingRepository private constructor(
    application: Application,
    nonConsumableSkus: Array<String>,
    promoSkus: Array<String>,
    subscriptionSkus: Array<String>,
    autoConsumeSkus: Array<String>
) : BillingManager(application, nonConsumableSkus, promoSkus, subscriptionSkus, autoConsumeSkus) {

    companion object {
        @Volatile
        private var instance: BillingRepository? = null

        @JvmStatic
        fun getInstance(
            application: Application,
            nonConsumableSkus: Array<String>,
            promoSkus: Array<String>,
            subscriptionSkus: Array<String>,
            autoConsumeSkus: Array<String>
        ): BillingRepository = synchronized(this) {
            // The SKU arrays are used only when building, so a later call with the same
            // application but different arrays gets the first instance back unchanged.
            instance?.takeIf { it.application === application }
                ?: BillingRepository(application, nonConsumableSkus, promoSkus, subscriptionSkus, autoConsumeSkus)
                    .also { instance = it }
        }
    }
}
