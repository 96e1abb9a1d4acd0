package app.cast2

import androidx.fragment.app.Fragment
import devices.DeviceManager

/** Base of the mirroring screens: the type of the device currently selected. */
open class HomeFragment : Fragment() {
    val deviceType: String?
        get() = DeviceManager.getInstance().currentDevice?.type
}
