/*
 * Sets up process-wide state when the app starts: a preferences DataStore, the default shared
 * preferences stored in a static holder, and an AppContainer built from a billing repository and
 * that DataStore.
 */
package com.fentalin.app

import android.app.Application
import android.preference.PreferenceManager
import androidx.datastore.preferences.preferencesDataStore
import app.di.BillingRepository
import app.di.component.BillingDataSource
import container.AppContainer
import prefs.PreferencesHolder

class FentaLinApplication : Application() {
    val dataStore by preferencesDataStore(name = "countdown_settings")
    /**
     * Assigned only in onCreate, so any read before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var appContainer: AppContainer

    fun appContainer() = appContainer


    override fun onCreate() {
        super.onCreate()


        PreferencesHolder.preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val billingDataSource= BillingDataSource

        appContainer = AppContainer(BillingRepository.getInstance(
            this,
            billingDataSource.nonConsumableSkus,
            billingDataSource.promoSkus,
            billingDataSource.subscriptionSkus,
            billingDataSource.emptySkus
        ), dataStore)

    }

}
