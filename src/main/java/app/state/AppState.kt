/*
 * Exposes the mirroring state's current device as events and sets that device through update.
 */
package app.state

import androidx.lifecycle.LiveData
import app.cast2.CastDevice
import state.MirroringState

object AppState {
    val events: LiveData<*> get() = MirroringState.currentDevice

    /**
     * Any value that is neither null nor a CastDevice throws ClassCastException at the cast.
     */
    fun update(value: Any?) = MirroringState.selectDevice(value as CastDevice?)
}
