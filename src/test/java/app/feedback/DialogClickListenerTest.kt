/*
 * Checks DialogClickListener created with 1 and clicked with button 0: for a device of type lg it
 * stores ALLOWED_ON_TV as true, keeps the device selected and leaves the dialog open, while for
 * each of the other two types tried it stores nothing, clears the selection and dismisses the
 * dialog.
 */
package app.feedback

import android.content.DialogInterface
import app.cast2.CastDevice
import app.cast2.HomeFragment
import devices.DeviceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import prefs.PreferencesHolder
import state.MirroringState

@RunWith(RobolectricTestRunner::class)
class DialogClickListenerTest {
    private var dismissed = false
    /**
     * Minimal DialogInterface that records only dismiss, so the test can tell whether the listener
     * closed the dialog.
     */
    private val dialog = object : DialogInterface {
        override fun cancel() {}
        override fun dismiss() { dismissed = true }
    }

    @Test
    fun allowOnTvIsStoredUnlessTheDeviceIsRokuOrAmazon() {
        val prefs = PreferencesHolder.preferences!!
        val tv = CastDevice().apply { type = "lg" }
        DeviceManager.getInstance().currentDevice = tv
        MirroringState.selectDevice(tv)
        DialogClickListener(1, HomeFragment()).onClick(dialog, 0)
        ShadowLooper.idleMainLooper()
        assertTrue(prefs.getBoolean("ALLOWED_ON_TV", false))
        assertEquals(tv, MirroringState.currentDevice.value)
        assertFalse(dismissed)
        for (type in listOf("roku", "Amazon")) {
            // The preference is removed before each case so that reading false proves the listener
            // did not store it.
            prefs.edit().remove("ALLOWED_ON_TV").commit()
            tv.type = type
            MirroringState.selectDevice(tv)
            ShadowLooper.idleMainLooper()
            DialogClickListener(1, HomeFragment()).onClick(dialog, 0)
            ShadowLooper.idleMainLooper()
            assertFalse(prefs.getBoolean("ALLOWED_ON_TV", false))
            assertNull(MirroringState.currentDevice.value)
            assertTrue(dismissed)
        }
    }
}
