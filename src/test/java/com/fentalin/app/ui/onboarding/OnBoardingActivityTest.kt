/*
 * Checks each way out of the onboarding pager: stepping with next, the premium page's continue,
 * skip, the last page waiting on billing, and the permission page. press idles the main looper
 * after each click, so work posted by the click has run before the asserts. wentHome drains every
 * activity the onboarding screen started and looks for HomeActivity. Because the queue is drained,
 * a second call sees only activities started after the first.
 */
package com.fentalin.app.ui.onboarding

import android.Manifest
import android.app.Application
import android.view.View
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.fentalin.app.FentaLinApplication
import com.fentalin.app.R
import com.fentalin.app.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import premium.PremiumFragment
import prefs.PreferencesHolder

@RunWith(RobolectricTestRunner::class)
class OnBoardingActivityTest {
    private val app = RuntimeEnvironment.getApplication() as FentaLinApplication

    private fun open() = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()

    private fun OnBoardingActivity.pager() = requireViewById<ViewPager>(R.id.viewPager)

    private fun OnBoardingActivity.press(id: Int) {
        requireViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun OnBoardingActivity.wentHome() =
        generateSequence { shadowOf(this).nextStartedActivity }.any { it.component?.className == HomeActivity::class.java.name }

    @Test
    fun nextStepsThroughThePagesThenGoesHome() {
        val activity = open()
        // Five pages means indexes 0 to 4. Four presses reach index 4, where the premium fragment
        // must be attached.
        assertEquals(5, activity.pager().adapter!!.count)
        for (page in 1..4) {
            activity.press(R.id.nextButton)
            assertEquals(page, activity.pager().currentItem)
        }
        assertTrue(activity.supportFragmentManager.fragments.any { it is PremiumFragment })
        activity.press(R.id.nextButton)
        assertTrue(activity.wentHome())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun premiumPageContinueGoesHome() {
        val activity = open()
        // Jumps straight to the last page, and the idle lets its fragment attach before it is
        // looked up.
        activity.pager().currentItem = 4
        ShadowLooper.idleMainLooper()
        (activity.supportFragmentManager.fragments.single { it is PremiumFragment } as PremiumFragment).binding.continueButton.performClick()
        assertTrue(activity.wentHome())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun skipGoesHome() {
        val activity = open()
        activity.press(R.id.skipButton)
        assertTrue(activity.wentHome())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun lastPageWaitsForReadyBillingAndPagesFollowThePurchase() {
        // With billing initialized and nothing bought, a fifth press must stay on page 4 and not
        // finish.
        app.appContainer().billingManager.initialize()
        val waiting = open()
        repeat(5) { waiting.press(R.id.nextButton) }
        assertEquals(4, waiting.pager().currentItem)
        assertFalse(waiting.isFinishing)

        // After a purchase, next goes home, and a freshly opened onboarding has only four pages.
        PreferencesHolder.preferences!!.edit().putBoolean("INAPPPURCHASE", true).commit()
        waiting.press(R.id.nextButton)
        assertTrue(waiting.wentHome())
        assertEquals(4, open().pager().adapter!!.count)
    }

    @Test
    fun permissionPageAsksWithCode100AndGoesHomeOnceGranted() {
        val controller = Robolectric.buildActivity(OnBoardingActivity::class.java).setup()
        val activity = controller.get()
        activity.pager().currentItem = 2
        // A denied check must request the permission with code 100. Only a resume after the grant
        // may leave for home.
        val utils = permissions.PermissionUtils(activity, 4)
        assertFalse(utils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE))
        assertEquals(100, shadowOf(activity).lastRequestedPermission.requestCode)
        controller.pause().resume()
        assertFalse(activity.wentHome())
        shadowOf(app as Application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        assertTrue(utils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE))
        controller.pause().resume()
        assertTrue(activity.wentHome())
    }
}
