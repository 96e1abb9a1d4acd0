/*
 * Runs the real app start twice. The SplashScreen launcher forwards to onboarding on a fresh start
 * and to HomeActivity once the ONBOARDING flag is set. The first run also checks start-up side
 * effects: a stored install time that is kept across starts, two ad configs that parse as JSON,
 * four published dynamic shortcuts and a reachable billing manager.
 */
package com.fentalin.app

import ads.AdsManager
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.recyclerview.widget.RecyclerView
import app.di.HomeFragment
import com.fentalin.app.ui.home.HomeActivity
import com.fentalin.app.ui.onboarding.OnBoardingActivity
import com.fentalin.app.ui.splash.SplashScreen
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import prefs.PreferencesHolder

/** The start: the launcher activity comes up with the real Application and hands on to the next screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Collects the non-blank texts of shown TextViews depth-first. A hidden view prunes its whole
     * subtree, since isShown is false for any view under a hidden parent.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Starts the launcher activity, then the screen it hands on to, and prints that screen and its visible texts. */
    private fun launch(): Triple<SplashScreen, Intent, Activity> {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // Takes the first started intent that has an explicit component, skipping implicit ones.
        // first throws NoSuchElementException if the splash started none.
        val next = generateSequence { shadowOf(splash).nextStartedActivity }.first { it.component != null }
        // Builds the next activity from that intent, so the screen receives the same extras and
        // data the splash sent.
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        ShadowLooper.idleMainLooper()
        println("Screen that comes up: ${next.component!!.className}\nVisible texts: ${texts(screen.window.decorView)}")
        return Triple(splash, next, screen)
    }

    @Test
    fun freshStartShowsOnboardingThenLaterStartShowsHome() {
        val (splash, first) = launch()
        assertEquals(OnBoardingActivity::class.java.name, first.component!!.className)
        assertTrue(splash.isFinishing)
        (splash.application as FentaLinApplication).appContainer().billingManager
        val prefs = PreferencesHolder.preferences!!
        val installed = prefs.getLong("INSTALL_TIME", 0L)
        assertTrue(installed > 0L)
        JSONObject(AdsManager.getInstance().appOpenAdConfig!!)
        JSONObject(AdsManager.getInstance().interstitialAdConfig!!)
        assertEquals(4, ShortcutManagerCompat.getDynamicShortcuts(splash).size)
        prefs.edit().putBoolean("ONBOARDING", true).commit()
        val (_, second, home) = launch()
        assertEquals(HomeActivity::class.java.name, second.component!!.className)
        // The second start must not overwrite the install time written by the first.
        assertEquals(installed, prefs.getLong("INSTALL_TIME", 0L))
        val fragment = (home as HomeActivity).supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as HomeFragment
        val tiles = fragment.requireView().requireViewById<RecyclerView>(R.id.contentsView)
        // The home list must hold three tiles, and all three must be laid out as child views, not
        // only counted by the adapter.
        assertEquals(3, tiles.adapter!!.itemCount)
        assertEquals(3, tiles.childCount)
    }
}
