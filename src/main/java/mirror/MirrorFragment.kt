package mirror

import android.content.Context
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import state.MirroringState

/** The mirroring screen: asks for screen-capture consent; HomeActivity handles request code 1. */
open class MirrorFragment : app.cast2.HomeFragment() {
    companion object {
        var mirroringRequested = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!mirroringRequested && !MirroringState.isMirroring) requestScreenCapture()
    }

    fun requestScreenCapture() {
        val manager = requireContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        mirroringRequested = true
        @Suppress("DEPRECATION")
        requireActivity().startActivityForResult(manager.createScreenCaptureIntent(), 1)
    }
}
