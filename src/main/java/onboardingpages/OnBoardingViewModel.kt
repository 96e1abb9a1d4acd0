/*
 * Onboarding ViewModel with no state or behaviour beyond what ViewModel provides.
 */
package onboardingpages

import androidx.lifecycle.ViewModel

class OnBoardingViewModel : ViewModel()
