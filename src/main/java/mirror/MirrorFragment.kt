/*
 * onViewCreated registers devicesChanged with DeviceManager and draws the list; onDestroyView
 * unregisters it. Change notices may arrive on discovery threads, so the rebuild is posted to the
 * view. A tap is accepted only while no consent request is pending and no mirroring runs.
 */
package mirror

import android.content.Context
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fentalin.app.R
import com.google.android.material.color.MaterialColors
import devices.DeviceManager
import state.MirroringState

/**
 * The mirroring screen: lists the TVs that discovery found; a tap selects one and asks for
 * screen-capture consent, and HomeActivity handles request code 1.
 */
open class MirrorFragment : app.cast2.HomeFragment() {
    companion object {
        /** A consent request is pending: set when asking, cleared once HomeActivity handles the answer. */
        var mirroringRequested = false
    }

    /**
     * After onDestroyView the view is null, so a late notice does nothing; post moves the rebuild
     * onto the UI thread.
     */
    private val devicesChanged = Runnable { view?.post { showDevices() } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            isClickable = true
            // The colour is resolved from the current theme's colorBackground.
            setBackgroundColor(MaterialColors.getColor(this, android.R.attr.colorBackground))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are a set, so a second add of this same Runnable has no effect.
        DeviceManager.getInstance().listeners.add(devicesChanged)
        showDevices()
    }

    override fun onDestroyView() {
        DeviceManager.getInstance().listeners.remove(devicesChanged)
        super.onDestroyView()
    }

    private fun showDevices() {
        val list = view as? LinearLayout ?: return
        list.removeAllViews()
        val devices = DeviceManager.getInstance().devices
        // With no devices, a single message row is shown; otherwise there is one row per device,
        // in list order.
        if (devices.isEmpty()) list.addView(row().apply { setText(R.string.no_tv_found) })
        for (device in devices) {
            list.addView(row().apply {
                text = device.name
                setOnClickListener {
                    // Taps are ignored while consent is pending or mirroring runs, so each
                    // accepted tap opens one consent screen.
                    if (!mirroringRequested && !MirroringState.isMirroring) {
                        MirroringState.selectDevice(device)
                        requestScreenCapture()
                    }
                }
            })
        }
    }

    private fun row() = TextView(requireContext()).apply {
        // 16dp in pixels, for example 32 px at density 2.0.
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    fun requestScreenCapture() {
        val manager = requireContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        // Set before the consent screen opens; it lives in the companion, so it outlasts this
        // fragment and blocks taps until HomeActivity clears it.
        mirroringRequested = true
        // Started from the activity, so the result reaches the activity's onActivityResult with
        // request code 1, not this fragment.
        @Suppress("DEPRECATION")
        requireActivity().startActivityForResult(manager.createScreenCaptureIntent(), 1)
    }
}
