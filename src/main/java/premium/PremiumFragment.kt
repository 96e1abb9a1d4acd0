package premium

import purchase.PlanListFragment

/** The plans page; inside onboarding the pager's buttons lead on, so it has no close button there. */
class PremiumFragment : PlanListFragment() {
    var openedFromOnBoarding = false

    override val closable get() = !openedFromOnBoarding
}
