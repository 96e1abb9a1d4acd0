package purchase

/** The subscription screen. */
class PurchaseFragment : PlanListFragment() {
    var isEmbedded = false
    var canReturnWithoutPurchase = true
    var currentSubFromHome = false

    override val closable get() = !isEmbedded && canReturnWithoutPurchase
}
