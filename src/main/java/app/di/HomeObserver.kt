/*
 * Each kind selects which reaction runs for a LiveData value. The reactions read and write
 * HomeActivity's view model and fragment manager.
 */
package app.di

import androidx.fragment.app.FragmentManager
import app.cast2.CastDevice
import com.fentalin.app.ui.home.HomeActivity
import devices.DeviceManager
import devices.Renderer
import logging.AppLogger
import state.MirroringState

/** HomeActivity's LiveData reactions: 0 device (a Renderer that needs a receiver app gets the install dialog), 1 video URL, 2 purchase result, 3 pending action. */
class HomeObserver(private val activity: HomeActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A value that is neither null nor a CastDevice throws ClassCastException at this
                // cast.
                activity.viewModel?.selectedDevice?.value = value as CastDevice?
                if (value is Renderer) (activity.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.canonicalName)
                    as? HomeFragment)?.showInstallReceiverDialog(activity, value)
                // Mirroring stops only when the device becomes null; switching to another device
                // leaves it running here.
                if (value == null && MirroringState.isMirroring) activity.stopMirroringToDevice("DeviceUnselected")
            }
            1 -> (value as String?)?.let {
                AppLogger.log("HomeActivity", "play $it")
                // A null URL is ignored, and nothing is streamed.
                DeviceManager.getInstance().startStream(it)
            }
            // Popping is skipped once state is saved, because the fragment manager throws
            // IllegalStateException then; in that case the purchase screen stays on the stack.
            2 -> if (value != null && !activity.supportFragmentManager.isStateSaved) {
                activity.supportFragmentManager.popBackStack("PurchaseFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            else -> if (value != null) {
                // The pending value is cleared before it runs, so an action queued during run
                // survives; a non-Runnable value is just dropped.
                activity.viewModel?.pendingAction?.value = null
                (value as? Runnable)?.run()
            }
        }
    }
}
