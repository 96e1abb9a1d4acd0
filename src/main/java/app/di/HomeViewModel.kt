/*
 * connectedDevice is the very same LiveData as selectedDevice, exposed read-only, so every
 * selection shows through it.
 */
package app.di

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.cast2.CastDevice
import app.di.component.BillingDataSource

/** Home screen state shared by the activity and its fragments. */
class HomeViewModel(val billingDataSource: BillingDataSource? = null) : ViewModel() {
    val selectedDevice = MutableLiveData<CastDevice?>()
    val connectedDevice: LiveData<CastDevice?> = selectedDevice
    val pendingAction = MutableLiveData<Any?>()
    val purchased = MutableLiveData<Boolean>()

    /**
     * setValue must be called on the main thread, and it notifies active observers straight away.
     */
    fun updatePurchaseState(isPurchased: Boolean) {
        purchased.value = isPurchased
    }
}
