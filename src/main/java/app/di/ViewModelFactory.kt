/*
 * Factory that answers every request with a new PlanViewModel backed by the given Preferences
 * DataStore, cast unchecked to T. Asking for any other type fails where the result is used.
 */
package app.di

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.viewmodel.PlanViewModel

class ViewModelFactory(private val dataStore: DataStore<Preferences>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PlanViewModel(dataStore) as T
}
