/*
 * Logs the simple class name of each fragment attached to the fragment manager it is registered
 * with, using the activity's local class name as the tag, and changes no state.
 */
package onboardingpages

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import com.fentalin.app.ui.onboarding.OnBoardingActivity
import logging.AppLogger

class OnBoardingFragmentAttachListener(private val activity: OnBoardingActivity) : FragmentOnAttachListener {
    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        AppLogger.log(activity.localClassName, "page attached ${fragment.javaClass.simpleName}")
    }
}
