/*
 * Inflates the onboarding layout and hands its plan and continue buttons to the hosting activity.
 * The "is_onboarding" argument, read once the view exists, decides what each button does.
 */
package app.ui.plans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.OnboardingLayoutBinding
import com.fentalin.app.R

open class OnboardingFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.fragment_onboarding, container, false)
        // The binding is assigned only here, so reading the lateinit property before onCreateView
        // runs throws.
        binding = OnboardingLayoutBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle or a missing key gives false, so the fragment then behaves as
        // it does outside onboarding.
        val isOnboarding = arguments?.getBoolean("is_onboarding") == true
        // The plan button only reacts outside of onboarding
        if (!isOnboarding) {
            binding.planButton.setOnClickListener { (activity as? OnboardingHost)?.onPlanSelectionClick() }
        }
        // If the activity is not an OnboardingHost, the click does nothing during onboarding.
        binding.continueButton.setOnClickListener { if (isOnboarding) (activity as? OnboardingHost)?.onSplashFinished() else activity?.onBackPressed() }
    }

    /**
     * Set in onCreateView and never cleared.
     */
    lateinit var binding: OnboardingLayoutBinding
}
