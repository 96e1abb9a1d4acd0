/*
 * Feeds CustomerInfo objects to a PaywallActivityListener and reads INAPPPURCHASE afterwards.
 * mfchrompro001nt alone in the second set leaves the user unpaid, a purchase naming mfchrompro003
 * marks them paid, and a restore naming mfchrompro002nt in both sets marks them paid again.
 */
package paywall

import com.fentalin.app.ui.PaywallViewActivity
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.models.StoreTransaction
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prefs.PreferencesHolder

@RunWith(RobolectricTestRunner::class)
class PaywallActivityListenerTest {
    private val paid get() = PreferencesHolder.preferences!!.getBoolean("INAPPPURCHASE", false)

    @Test
    fun recordsOnlyAnActiveSubscriptionOrTheLifetimeProduct() {
        val activity = Robolectric.buildActivity(PaywallViewActivity::class.java).setup().get()
        val listener = PaywallActivityListener(activity)
        listener.onRestoreCompleted(CustomerInfo(emptySet(), setOf("mfchrompro001nt")))
        assertFalse(paid)
        listener.onPurchaseCompleted(CustomerInfo(emptySet(), setOf("mfchrompro003")), StoreTransaction())
        assertTrue(paid)
        // Clearing the preferences makes the last check start from unpaid.
        PreferencesHolder.preferences!!.edit().clear().commit()
        listener.onRestoreCompleted(CustomerInfo(setOf("mfchrompro002nt"), setOf("mfchrompro002nt")))
        assertTrue(paid)
    }
}
