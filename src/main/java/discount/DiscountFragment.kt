package discount

import app.di.component.BillingDataSource

import purchase.PlanListFragment

/** The discount offer: the promotional plans. */
class DiscountFragment : PlanListFragment() {
    override val skus: Array<String> = BillingDataSource.promoSkus
}
