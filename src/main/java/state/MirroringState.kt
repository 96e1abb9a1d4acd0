package state

import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.cast2.CastDevice
import devices.DeviceManager
import progress.ProgressState

/** The mirroring session as the screens see it: the chosen device, the status and stop requests. */
object MirroringState {
    const val TAG = "MirroringState"
    val currentDevice = MutableLiveData<CastDevice?>()
    val videoUrl = MutableLiveData<String?>()
    val pulseUrl = MutableLiveData<String?>()
    val mirrorStatus = MutableLiveData(MirrorStatus.MIRRORING_TO_TV_STOPPED)
    val stopRequested = MutableLiveData(false)
    var isMirroring = false

    /** The last sign of life from the device (progress or a stream read), as System.nanoTime(). */
    var streamStartTime: Long
        get() = ProgressState.lastUpdateNanos
        set(value) {
            ProgressState.lastUpdateNanos = value
        }

    fun selectDevice(device: CastDevice?) {
        DeviceManager.getInstance().currentDevice = device
        update(currentDevice, device)
    }

    fun requestStop(reason: String) {
        Log.d(TAG, "requestStop $reason")
        update(stopRequested, true)
        update(mirrorStatus, MirrorStatus.MIRRORING_TO_TV_STOPPED)
    }

    private fun <T> update(data: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) data.value = value else data.postValue(value)
    }
}
