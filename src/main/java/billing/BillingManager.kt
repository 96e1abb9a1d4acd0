package billing

import android.app.Application

import store.BillingLibrary

/** The billing layer as the screens name it; it is the same object as BillingLibrary. */
open class BillingManager(
    application: Application,
    nonConsumableSkus: Array<String>,
    promoSkus: Array<String>,
    subscriptionSkus: Array<String>,
    autoConsumeSkus: Array<String>
) : BillingLibrary(application, nonConsumableSkus, promoSkus, subscriptionSkus, autoConsumeSkus)
