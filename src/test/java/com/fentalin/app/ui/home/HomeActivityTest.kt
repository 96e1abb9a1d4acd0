/*
 * Launches HomeActivity with the ONBOARDING flag already set and checks how it routes intents and
 * shows dialogs. The routed intents are a FAQ shortcut forwarded by the splash, a subscription
 * deep link, named fragment destinations in new intents, and other VIEW links started again. It
 * also covers the Wi-Fi dialog and a one-time expiry dialog that leads to the purchase screen. The
 * Wi-Fi dialog appears on a connectivity broadcast without Wi-Fi and is dismissed once Wi-Fi
 * returns.
 */
package com.fentalin.app.ui.home

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.Settings
import androidx.core.content.pm.ShortcutManagerCompat
import org.robolectric.RuntimeEnvironment
import app.di.HomeFragment
import com.fentalin.app.FentaLinApplication
import com.fentalin.app.R
import com.fentalin.app.ui.splash.SplashScreen
import faq.FaqFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import prefs.PreferencesHolder
import purchase.PurchaseFragment

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val app = RuntimeEnvironment.getApplication() as FentaLinApplication
    /**
     * A getter, so each use reads PreferencesHolder.preferences afresh rather than keeping the
     * value from construction.
     */
    private val prefs get() = PreferencesHolder.preferences!!

    @Before
    fun onboarded() {
        // Sets the same flag the start test uses to route the splash to HomeActivity instead of
        // onboarding.
        prefs.edit().putBoolean("ONBOARDING", true).commit()
    }

    /**
     * setClass keeps the given action, data and extras but forces the target to HomeActivity. The
     * looper is idled so work posted during setup has run before the test looks.
     */
    private fun home(intent: Intent = Intent()) =
        Robolectric.buildActivity(HomeActivity::class.java, intent.setClass(app, HomeActivity::class.java)).setup()
            .also { ShadowLooper.idleMainLooper() }

    /**
     * Drains and returns every intent started since the last call, so a call also clears what
     * later checks see.
     */
    private fun started(activity: HomeActivity) = generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    @Test
    fun publishedFaqShortcutOpensFaqThroughSplash() {
        val first = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        // The shortcut is picked by an id that is the string form of the FAQ_SHORTCUT_ITEM
        // resource id. Its intent is replayed through a new splash, which must forward it to
        // HomeActivity.
        val shortcut = ShortcutManagerCompat.getDynamicShortcuts(first).single { it.id == R.string.FAQ_SHORTCUT_ITEM.toString() }
        val splash = Robolectric.buildActivity(SplashScreen::class.java, shortcut.intent).setup().get()
        val forwarded = generateSequence { shadowOf(splash).nextStartedActivity }.first { it.component != null }
        val activity = home(forwarded).get()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("FAQFragment") is FaqFragment)
    }

    @Test
    fun subscriptionDeepLinkOpensPurchaseScreen() {
        val activity = home(Intent(Intent.ACTION_VIEW, Uri.parse("fentalin://open/subscription"))).get()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("purchase.PurchaseFragment") is PurchaseFragment)
    }

    @Test
    fun wifiLostShowsDialogAndWifiBackDismissesIt() {
        val activity = home().get()
        // No Wi-Fi transport has been set on the active network yet, so this broadcast must show
        // the dialog.
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        val dialog = activity.wifiDialog!!
        assertTrue(dialog.isShowing)

        val cm = activity.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Adding TRANSPORT_WIFI to the active network and broadcasting again must dismiss the same
        // dialog instance.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun wifiDialogButtonsAndBackKey() {
        val activity = home().get()
        // Called here only to discard the intents started during setup.
        started(activity)
        activity.showWifiNotConnectedDialog()
        activity.wifiDialog!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The negative button must open the Wi-Fi settings screen.
        assertTrue(started(activity).any { it.action == Settings.ACTION_WIFI_SETTINGS })
        activity.showWifiNotConnectedDialog()
        activity.wifiDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(activity.wifiDialog!!.isShowing)
        // The positive button only dismisses the dialog; no activity is started.
        assertTrue(started(activity).isEmpty())
        activity.showWifiNotConnectedDialog()
        // Only a back key-up event is sent, and it alone must close the dialog.
        activity.wifiDialog!!.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK))
        assertFalse(activity.wifiDialog!!.isShowing)
    }

    @Test
    fun expiryDialogShowsOnceAndLeadsToPurchase() {
        // With EXPIRY_ALERT set before launch, the dialog must show and the flag must be cleared
        // at once, so it shows only once.
        prefs.edit().putBoolean("EXPIRY_ALERT", true).commit()
        val controller = home()
        val activity = controller.get()
        val dialog = activity.dialog!!
        assertTrue(dialog.isShowing)
        assertFalse(prefs.getBoolean("EXPIRY_ALERT", true))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("PurchaseFragment") is PurchaseFragment)
        // A pause and resume must not create a new dialog; the latest dialog is still the first
        // one.
        controller.pause().resume()
        assertEquals(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun viewIntentIsRedispatchedAndEndsTheNotificationPrompt() {
        val link = Uri.parse("https://example.org/page")
        val activity = home(Intent(Intent.ACTION_VIEW, link)).get()
        assertTrue(started(activity).any { it.action == Intent.ACTION_VIEW && it.data == link })
        // Handling a VIEW link also sets INSTALL_TIME to -1 and must not open the purchase screen.
        assertEquals(-1L, prefs.getLong("INSTALL_TIME", 0L))
        assertNull(activity.supportFragmentManager.findFragmentByTag("purchase.PurchaseFragment"))
    }

    @Test
    fun newIntentOpensTheNamedDestination() {
        val controller = home()
        // The destination extra holds a fragment's canonical class name, and the fragment is
        // expected under that name as its tag.
        controller.newIntent(Intent().putExtra("fragmentDestination", PurchaseFragment::class.java.canonicalName))
        ShadowLooper.idleMainLooper()
        val manager = controller.get().supportFragmentManager
        assertTrue(manager.findFragmentByTag(PurchaseFragment::class.java.canonicalName) is PurchaseFragment)
        // An unknown name falls back to HomeFragment, still tagged with the given name. Both
        // navigations go on the back stack, which gives two entries.
        controller.newIntent(Intent().putExtra("fragmentDestination", "unknown"))
        ShadowLooper.idleMainLooper()
        assertTrue(manager.findFragmentByTag("unknown") is HomeFragment)
        assertEquals(2, manager.backStackEntryCount)
    }
}
