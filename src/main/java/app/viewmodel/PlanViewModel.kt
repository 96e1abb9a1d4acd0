/*
 * Turns the DataStore's preference flow into LiveData holding the value stored under the key whose
 * name equals a given SKU, and wraps that LiveData in a PlanState.
 */
package app.viewmodel

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.map

open class PlanViewModel(private val dataStore: DataStore<Preferences>) : ViewModel() {
    /**
     * Each call builds a new LiveData. It emits null while no key name matches the SKU, for
     * example before any value has been written for it.
     */
    fun getPlanState(sku: String) =
        PlanState(dataStore.data.map { prefs -> prefs.asMap().entries.firstOrNull { it.key.name == sku }?.value }.asLiveData())
}

class PlanState(val liveData: LiveData<Any?>)
