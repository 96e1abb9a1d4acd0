/*
 * Holds the DataStore and exposes one BillingRepository both directly as the BillingManager and
 * wrapped in a BillingDataSource.
 */
package container

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.di.BillingRepository
import app.di.component.BillingDataSource
import billing.BillingManager

class AppContainer(repository: BillingRepository, val dataStore: DataStore<Preferences>) {
    val billingManager: BillingManager = repository
    val billingDataSource = BillingDataSource(repository)
}
