package store

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.children
import app.di.component.BillingDataSource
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
        runBlocking { source.billingLibrary.refreshPurchases().join() }
        ShadowLooper.idleMainLooper()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            assertTrue(what, System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
    }

    private fun assertUpgradeViews(visible: Boolean) {
        val shown = { id: Int -> home.findViewById<View>(id)!!.visibility == View.VISIBLE }
        assertEquals(visible, shown(R.id.unsupportedLayout))
        assertEquals(visible, shown(R.id.bannerViewLayout))
        assertEquals(visible, home.findViewById<FentaLinToolBar>(R.id.toolbar)!!.binding.demoLabel.visibility == View.VISIBLE)
    }

    private fun purchaseScreen() = home.supportFragmentManager.findFragmentByTag("PurchaseFragment") as PurchaseFragment?

    @After
    fun tearDown() {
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
        home.mirroringStartTime = System.nanoTime() - 301_000_000_000L
        home.checkMirroringState()
        assertTrue(HomeActivity.trialExpired)
        assertTrue(prefs.getBoolean("EXPIRY_ALERT", false))
        assertFalse(MirroringState.isMirroring)
    }

    private fun recordedPurchaseUnlocks(sku: String) {
        BillingClient.putProduct(sku, "Plan $sku", "1.99 EUR")
        launchHome()
        home.findViewById<View>(R.id.unsupportedLayout)!!.performClick()
        ShadowLooper.idleMainLooper()
        val buttons = (purchaseScreen()!!.requireView() as ViewGroup).children.filterIsInstance<Button>()
        buttons.first { it.text == "Plan $sku  1.99 EUR" }.performClick()
        settle()
        assertTrue(source.billingLibrary.isDemo())
        assertFalse(paid)

        BillingClient.recordPurchase(sku)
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
    fun recordedSubscriptionUnlocks() = recordedPurchaseUnlocks("mfchrompro001nt")

    @Test
    fun recordedLifetimeUnlocks() = recordedPurchaseUnlocks("mfchrompro003")

    @Test
    fun launchBillingFlowReplacesTheOwnedSubscription() {
        launchHome()
        BillingClient.recordPurchase("mfchrompro006nt")
        settle()
        val cases = mapOf("mfchrompro002nt" to "mfchrompro006nt.", "mfchrompro006nt" to "mfchrompro006nt.",
            "mfchrompro001nt" to "null", "mfchrompro003" to "null")
        for ((sku, old) in cases) {
            source.launchBillingFlow(home, sku)
            val line = ShadowLog.getLogsForTag("BillingClient").last().msg
            assertTrue(line, line.startsWith("launchBillingFlow sku=$sku oldPurchaseToken=$old"))
        }
    }
}
