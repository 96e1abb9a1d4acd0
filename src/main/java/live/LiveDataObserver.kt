package live

import androidx.lifecycle.Observer
import com.fentalin.app.ui.home.HomeActivity
import logging.AppLogger
import state.MirroringState

/** Receiver pulse: while mirroring, each pulse counts as stream progress for the watchdog. */
class LiveDataObserver(val kind: Int, private val activity: HomeActivity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value == null || !MirroringState.isMirroring) return
        AppLogger.log("HomeActivity", "pulse $value")
        MirroringState.streamStartTime = System.nanoTime()
    }
}
