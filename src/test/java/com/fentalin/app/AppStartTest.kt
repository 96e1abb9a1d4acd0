package com.fentalin.app

import com.fentalin.app.ui.home.HomeActivity
import com.fentalin.app.ui.onboarding.OnBoardingActivity
import com.fentalin.app.ui.splash.SplashScreen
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
    private fun launch(): Pair<SplashScreen, String> {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val next = generateSequence { shadowOf(splash).nextStartedActivity }.first { it.component != null }
        println("Screen that comes up: ${next.component!!.className}")
        return splash to next.component!!.className
    }

    @Test
    fun freshStartShowsOnboardingThenLaterStartShowsHome() {
        val (splash, first) = launch()
        assertEquals(OnBoardingActivity::class.java.name, first)
        assertTrue(splash.isFinishing)
        val prefs = PreferencesHolder.preferences!!
        assertTrue(prefs.getLong("INSTALL_TIME", 0L) > 0L)
        prefs.edit().putBoolean("ONBOARDING", true).commit()
        assertEquals(HomeActivity::class.java.name, launch().second)
    }
}
