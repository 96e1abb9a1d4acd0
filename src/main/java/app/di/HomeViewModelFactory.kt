/*
 * Factory that answers every request with a new HomeViewModel holding the given billing source,
 * cast unchecked to T.
 */
package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.component.BillingDataSource

class HomeViewModelFactory(private val billingDataSource: BillingDataSource, val kind: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeViewModel(billingDataSource) as T
}
