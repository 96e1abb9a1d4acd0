package purchase

import app.ui.plans.OnboardingFragment

/** The subscription screen: the plan screen outside of onboarding ("is_onboarding" unset). */
class PurchaseFragment : OnboardingFragment() {
    var isEmbedded = false
    var canReturnWithoutPurchase = true
    var currentSubFromHome = false
}
