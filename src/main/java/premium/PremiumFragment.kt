package premium

import androidx.core.os.bundleOf
import app.ui.plans.OnboardingFragment

/** The plans page; inside onboarding its continue button leads on. */
class PremiumFragment : OnboardingFragment() {
    var openedFromOnBoarding: Boolean
        get() = arguments?.getBoolean("is_onboarding") == true
        set(value) {
            arguments = bundleOf("is_onboarding" to value)
        }
}
