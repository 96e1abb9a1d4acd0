/*
 * Runs HomeActivity against a BillingClient where nothing is paid until a test calls
 * BillingClient.recordPurchase. launchHome marks onboarding done, initializes the app container's
 * billing manager and opens home. settle waits for the billing library's purchase refresh and then
 * idles the main looper. waitFor repeats that idling for work that a single settle pass may not
 * finish. The tests check the unpaid start, that a recorded subscription or lifetime purchase
 * hides the upgrade views and avoids the trial stop, and which old purchase token
 * launchBillingFlow passes.
 */
package store

import android.view.View
import app.databinding.PlanDialogBinding
import app.di.component.BillingDataSource
import app.ui.plans.PlanSelectionDialog
import com.android.billingclient.api.BillingClient
import com.fentalin.app.FentaLinApplication
import com.fentalin.app.R
import com.fentalin.app.ui.home.HomeActivity
import com.fentalin.app.ui.utils.FentaLinToolBar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import prefs.PreferencesHolder
import purchase.PurchaseFragment
import state.MirroringState

@RunWith(RobolectricTestRunner::class)
class BillingLibraryTest {
    private val prefs get() = PreferencesHolder.preferences!!
    private val paid get() = prefs.getBoolean("INAPPPURCHASE", false)
    private lateinit var home: HomeActivity
    private lateinit var source: BillingDataSource

    private fun launchHome() {
        prefs.edit().putBoolean("ONBOARDING", true).commit()
        val container = (RuntimeEnvironment.getApplication() as FentaLinApplication).appContainer()
        container.billingManager.initialize()
        source = container.billingDataSource
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle()
    }

    private fun settle() {
        // join waits for the refresh job itself, and the looper then runs whatever it posted to
        // the main thread.
        runBlocking { source.billingLibrary.refreshPurchases().join() }
        ShadowLooper.idleMainLooper()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        // The deadline is 5000 ms. Each round idles the looper and sleeps 5 ms, and the assert
        // fails with the given message once the deadline has passed.
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            assertTrue(what, System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
    }

    /**
     * The unsupported layout, the banner and the toolbar's demo label must all be shown while
     * unpaid and all hidden once paid.
     */
    private fun assertUpgradeViews(visible: Boolean) {
        val shown = { id: Int -> home.findViewById<View>(id)!!.visibility == View.VISIBLE }
        assertEquals(visible, shown(R.id.unsupportedLayout))
        assertEquals(visible, shown(R.id.bannerViewLayout))
        assertEquals(visible, home.findViewById<FentaLinToolBar>(R.id.toolbar)!!.binding.demoLabel.visibility == View.VISIBLE)
    }

    private fun purchaseScreen() = home.supportFragmentManager.findFragmentByTag("PurchaseFragment") as PurchaseFragment?

    @After
    fun tearDown() {
        // Reset because the tests set isMirroring themselves before calling checkMirroringState.
        MirroringState.isMirroring = false
    }

    @Test
    fun freshInstallIsUnpaid() {
        launchHome()
        assertTrue(source.billingLibrary.isReady())
        assertTrue(source.billingLibrary.isDemo())
        assertFalse(source.isPremiumUnlocked() || paid)
        assertUpgradeViews(true)

        MirroringState.isMirroring = true
        MirroringState.streamStartTime = System.nanoTime()
        // 301 seconds of mirroring must trigger the trial stop, flag trialExpired and set
        // EXPIRY_ALERT.
        home.mirroringStartTime = System.nanoTime() - 301_000_000_000L
        home.checkMirroringState()
        assertTrue(HomeActivity.trialExpired)
        assertTrue(prefs.getBoolean("EXPIRY_ALERT", false))
        assertFalse(MirroringState.isMirroring)
    }

    /** Home's Upgrade, the plan screen's plan button, a card of the sheet and its continue. */
    private fun recordedPurchaseUnlocks(sku: String, card: (PlanDialogBinding) -> View) {
        launchHome()
        home.findViewById<FentaLinToolBar>(R.id.toolbar)!!.binding.upgrade.performClick()
        ShadowLooper.idleMainLooper()
        purchaseScreen()!!.binding.planButton.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = (home.supportFragmentManager.findFragmentByTag("PlanSelectionDialog") as PlanSelectionDialog).binding
        card(sheet).performClick()
        sheet.continueButton.performClick()
        settle()
        // Launching the flow buys nothing here. It must log the chosen sku, and the user stays on
        // the demo and unpaid.
        assertTrue(ShadowLog.getLogsForTag("BillingClient").last().msg.startsWith("launchBillingFlow sku=$sku "))
        assertTrue(source.billingLibrary.isDemo())
        assertFalse(paid)

        BillingClient.recordPurchase(sku)
        // The screen must both record the purchase and remove the purchase screen before the
        // deadline.
        waitFor("purchase recorded and screen popped") { paid && purchaseScreen() == null }
        settle()
        assertFalse(source.billingLibrary.isDemo())
        assertUpgradeViews(false)
        MirroringState.isMirroring = true
        MirroringState.streamStartTime = System.nanoTime()
        home.mirroringStartTime = System.nanoTime() - 301_000_000_000L
        home.checkMirroringState()
        assertFalse(HomeActivity.trialExpired)
    }

    @Test
    fun recordedSubscriptionUnlocks() = recordedPurchaseUnlocks("mfchrompro002nt") { it.yearlyCard }

    @Test
    fun recordedLifetimeUnlocks() = recordedPurchaseUnlocks("mfchrompro003") { it.lifetimeCard }

    @Test
    fun launchBillingFlowReplacesTheOwnedSubscription() {
        launchHome()
        BillingClient.recordPurchase("mfchrompro006nt")
        settle()
        // After owning mfchrompro006nt, both subscription upgrades must pass its token, which
        // starts with the sku and a dot. mfchrompro001nt and mfchrompro003 must pass no old token.
        val cases = mapOf("mfchrompro002nt" to "mfchrompro006nt.", "mfchrompro006nt" to "mfchrompro006nt.",
            "mfchrompro001nt" to "null", "mfchrompro003" to "null")
        for ((sku, old) in cases) {
            source.launchBillingFlow(home, sku)
            val line = ShadowLog.getLogsForTag("BillingClient").last().msg
            assertTrue(line, line.startsWith("launchBillingFlow sku=$sku oldPurchaseToken=$old"))
        }
    }
}
