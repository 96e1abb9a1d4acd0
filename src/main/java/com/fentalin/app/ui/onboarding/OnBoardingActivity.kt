/*
 * Runs the onboarding pager. onCreate fills a fragment list with four fixed pages, and adds a
 * premium page only when the INAPPPURCHASE preference is false. Each Next tap moves forward one
 * page until the last page leads to HomeActivity. Every exit to home goes through
 * openHomeActivity. Skip, Next on the last page and the premium page's continue callback each call
 * checkPermission for storage first. onResume also goes home when the permission page is showing
 * and the check returns true. Once a purchase is recorded, onResume pops the fragment back stack.
 */
package com.fentalin.app.ui.onboarding

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import app.ui.plans.OnboardingHost

import com.fentalin.app.FentaLinApplication
import com.fentalin.app.R
import com.fentalin.app.databinding.ActivityOnBoardingBinding
import com.fentalin.app.ui.home.HomeActivity

import logging.AppLogger

import onboardingpages.OnBoardingAdapter
import onboardingpages.OnBoardingFirstFragment
import onboardingpages.OnBoardingFourthFragment
import onboardingpages.OnBoardingFragmentAttachListener
import onboardingpages.OnBoardingPermissionFragment
import onboardingpages.OnBoardingSecondFragment
import onboardingpages.OnBoardingViewModel

import permissions.PermissionUtils

import preferences.AppPreferences

import premium.PremiumFragment

class OnBoardingActivity : AppCompatActivity(), OnboardingHost {
    /**
     * Built in onCreate with this activity and 4. The button handlers and onResume all use it, so
     * none of them may run before onCreate.
     */
    private lateinit var permissionUtils: PermissionUtils
    private lateinit var binding: ActivityOnBoardingBinding
    private val storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE
    private val permissionRequestCode = 100
    private val logTag = "OnBoardingFragment"
    /**
     * Pages in pager order. Its size is 5 when the premium page was added and 4 otherwise, and the
     * Next handler relies on that size to decide whether a page 4 exists.
     */
    private var fragments = ArrayList<Fragment>()
    /**
     * Finishes this activity after starting HomeActivity, so Back from home does not return to
     * onboarding.
     */
    private fun openHomeActivity() {
        val intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.log("HomeActivity", "requestCode $requestCode resultCode $resultCode")
        // Request code 2 is only logged; no state changes for any result code.
        if (2 == requestCode) {
            val resultData = "billing request result code = $resultCode"
            AppLogger.log(logTag, resultData)

        }
    }

    /** The premium page's continue button leaves onboarding as Skip does. */
    override fun onSplashFinished() {
        permissionUtils.checkPermission(storagePermission)
        openHomeActivity()
    }

    /** The premium page's plan button does not react during onboarding, so this is never asked for. */
    override fun onPlanSelectionClick() {}

    /**
     * Dispatches on the tapped view's id. Ids other than skip and next fall through with no
     * effect.
     */
    fun onBoardingPageButton(view: View) {
        Log.d(logTag, "getStartedButton: getStartedButton${binding.viewPager.currentItem}")
        when (view.id) {
            // skip button
            R.id.skipButton -> {
                permissionUtils.checkPermission(storagePermission)
                openHomeActivity()
            }

            // next button
            R.id.nextButton -> {
                // Next moves forward exactly one page per tap, from page 0 up to the last page.
                when (binding.viewPager.currentItem) {
                    0 -> {
                        binding.viewPager.currentItem = 1
                    }

                    1 -> {
                        binding.viewPager.currentItem = 2
                    }

                    2 -> {

                        binding.viewPager.currentItem = 3
                    }

                    3 -> {
                        // With a purchase there is no premium page 4, so Next goes home.
                        if (fragments.size > 4) binding.viewPager.currentItem = 4 else {
                            permissionUtils.checkPermission(storagePermission)
                            openHomeActivity()
                        }
                    }


                    // On the premium page, Next goes home when a purchase is recorded or the
                    // billing manager is not ready. Otherwise it sets the current item to 4 again,
                    // leaving the pager on the same page.
                    4 -> {

                        if (AppPreferences.prefs!!.getBoolean(
                                "INAPPPURCHASE", false
                            )
                        ) {
                            permissionUtils.checkPermission(storagePermission)
                            openHomeActivity()
                        } else
                            if ((applicationContext as FentaLinApplication).appContainer().billingManager.isReady()) {
                                binding.viewPager.currentItem = 4
                            } else {
                                permissionUtils.checkPermission(storagePermission)
                                openHomeActivity()
                            }
                    }
                }

            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tablets are held to landscape and other devices to portrait, each still rotating with
        // the sensor between the two variants of that orientation.
        val orientation = if (this.resources.getBoolean(R.bool.isTablet))
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        requestedOrientation = orientation
        permissionUtils = PermissionUtils(this, 4)
        binding = ActivityOnBoardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Light status bar appearance means dark status bar icons, drawn over the edge-to-edge
        // content.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        // Returning CONSUMED keeps the insets from reaching child views, so no view applies system
        // bar padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, _ ->
            WindowInsetsCompat.CONSUMED
        }
        setContentView(binding.root)

        val viewModel = ViewModelProvider(this)[OnBoardingViewModel::class.java]

        val models = fragments
        models.add(OnBoardingFirstFragment())
        models.add(OnBoardingSecondFragment())
        models.add(OnBoardingPermissionFragment())
        models.add(OnBoardingFourthFragment())
        // The premium page is appended last, so it is page 4 only for users without a recorded
        // purchase. openedFromOnBoarding is set before the adapter receives the page.
        if (!AppPreferences.prefs!!.getBoolean(
                "INAPPPURCHASE", false
            )
        ) {
            models.add(PremiumFragment().apply { openedFromOnBoarding = true })
        }
        val adapter = OnBoardingAdapter(supportFragmentManager, models)
        binding.viewPager.adapter = adapter
        supportFragmentManager.addFragmentOnAttachListener(OnBoardingFragmentAttachListener(this))

    }

    /**
     * Only request code 100 with a non-empty result is handled. A grant opens home. A denial calls
     * shouldShowRequestPermissionRationale without acting on its result, so the user stays on the
     * current page.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty()) {
            if (requestCode == permissionRequestCode) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openHomeActivity()
                } else {
                    shouldShowRequestPermissionRationale(storagePermission)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // When a purchase is recorded, one back-stack entry is popped on each resume. Any
        // exception here, such as a null preferences object, is printed and resume continues.
        try {
            if (AppPreferences.prefs!!.getBoolean(
                    "INAPPPURCHASE", false
                )
            ) if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The range starts at 1, so page 0 is never checked. For example, with the permission
        // fragment at index 2, returning to the activity on page 2 with the permission already
        // granted goes straight home.
        if (binding.viewPager.currentItem in 1..<fragments.size && fragments[binding.viewPager.currentItem] is OnBoardingPermissionFragment) {
            if (permissionUtils.checkPermission(
                    storagePermission
                )
            ) openHomeActivity()
        }
    }

}
