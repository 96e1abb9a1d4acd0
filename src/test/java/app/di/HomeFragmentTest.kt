/*
 * Checks the home screen hosted by HomeActivity: tiles, toolbar and buttons open the share sheet
 * or other fragments, the browse option shows an info dialog, and selecting a device in
 * MirroringState shows the player controller plus a receiver dialog chosen by the device alias.
 * open builds and resumes the activity, then idles the main looper so the fragment transaction has
 * run before HomeFragment is read from fragmentContainerView. The @After hook clears the selected
 * device because MirroringState is shared across tests.
 */
package app.di

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.fentalin.app.FentaLinApplication
import com.fentalin.app.R
import com.fentalin.app.ui.home.HomeActivity
import com.fentalin.app.ui.utils.FentaLinToolBar
import com.google.android.gms.ads.AdView
import devices.DeviceManager
import devices.Renderer
import help.HelpMenuFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import player.PlayerControllerFragment
import purchase.PurchaseFragment
import state.MirroringState

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val app = RuntimeEnvironment.getApplication() as FentaLinApplication

    private fun open(): Pair<HomeActivity, HomeFragment> {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as HomeFragment
    }

    /**
     * Idles the main looper before reading the container, since fragments opened by clicks are
     * committed asynchronously.
     */
    private fun HomeActivity.top() = supportFragmentManager.run { ShadowLooper.idleMainLooper(); findFragmentById(R.id.fragmentContainerView) }

    @After
    fun unselect() = MirroringState.selectDevice(null)

    /**
     * Bare Renderer named TV; only the alias varies, because the receiver dialog is chosen from
     * it.
     */
    private fun renderer(alias: String) = Renderer().apply { name = "TV"; this.alias = alias }

    @Test
    fun tilesToolbarAndButtonsOpenTheirScreens() {
        val (activity, fragment) = open()
        val tiles = fragment.requireView().requireViewById<RecyclerView>(R.id.contentsView)
        // The second tile starts an ACTION_SEND share whose text includes the app's package name;
        // the first tile opens HelpMenuFragment.
        tiles.getChildAt(1).performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(app.packageName))
        tiles.getChildAt(0).performClick()
        assertTrue(activity.top() is HelpMenuFragment)
        activity.supportFragmentManager.popBackStackImmediate()
        // After returning from help, the banner container's first child must be an AdView.
        assertTrue(fragment.requireView().requireViewById<ViewGroup>(R.id.bannerViewLayout).getChildAt(0) is AdView)

        // The toolbar's upgrade button and the buyPremium view must both lead to PurchaseFragment.
        fragment.requireView().requireViewById<FentaLinToolBar>(R.id.toolbar).binding.upgrade.performClick()
        assertTrue(activity.top() is PurchaseFragment)
        activity.supportFragmentManager.popBackStackImmediate()
        fragment.requireView().requireViewById<View>(R.id.buyPremium).performClick()
        assertTrue(activity.top() is PurchaseFragment)
    }

    @Test
    fun browseShowsTheInfoDialog() {
        val (_, fragment) = open()
        fragment.requireView().requireViewById<View>(R.id.browseOption).performClick()
        val dialog = fragment.dialog!!
        assertTrue(dialog.isShowing)
        // The dialog's message is the error_code string, and its neutral button dismisses it once
        // the looper has run.
        assertEquals(app.getString(R.string.error_code), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun selectedDeviceShowsPlayerAndReceiverDialogForItsAlias() {
        val (activity, fragment) = open()
        // Selecting a device with alias FIRETVDIAL must put PlayerControllerFragment in
        // playerViewContainer and open a secondary dialog asking to install the receiver.
        MirroringState.selectDevice(renderer("FIRETVDIAL"))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.playerViewContainer) is PlayerControllerFragment)
        val fire = fragment.secondaryDialog!!
        assertTrue(fire.isShowing)
        assertEquals(app.getString(R.string.install_receiver_for_fire_tv), fire.findViewById<TextView>(android.R.id.message)!!.text)

        // LGDLNATV replaces the dialog with the unsupported-model message; the roku alias and a
        // null renderer then leave secondaryDialog as that same dialog.
        fragment.showInstallReceiverDialog(activity, renderer("LGDLNATV"))
        assertEquals(app.getString(R.string.sorry_certain_lg_no_support), fragment.secondaryDialog!!.findViewById<TextView>(android.R.id.message)!!.text)
        val lg = fragment.secondaryDialog
        fragment.showInstallReceiverDialog(activity, renderer("roku"))
        fragment.showInstallReceiverDialog(activity, null)
        assertEquals(lg, fragment.secondaryDialog)
    }

    @Test
    fun homeObserverKinds() {
        val (activity, _) = open()
        // The device alias table must already be loaded once the activity is up.
        assertNotNull(DeviceManager.getInstance().aliasJson)
        // The view model mirrors MirroringState's selection, and clearing the selection also turns
        // isMirroring off.
        MirroringState.selectDevice(renderer("roku"))
        assertEquals("TV", activity.viewModel!!.selectedDevice.value!!.name)
        MirroringState.isMirroring = true
        MirroringState.selectDevice(null)
        assertNull(activity.viewModel!!.selectedDevice.value)
        assertFalse(MirroringState.isMirroring)

        var ran = 0
        // Setting pendingAction must run the Runnable at once, exactly one time, and then reset
        // the value to null, all without idling the looper.
        activity.viewModel!!.pendingAction.value = Runnable { ran++ }
        assertEquals(1, ran)
        assertNull(activity.viewModel!!.pendingAction.value)
    }
}
