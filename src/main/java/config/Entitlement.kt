/*
 * Listens to the shared preferences only while the LiveData has active observers. If preferences
 * is still null at activation, no listener is added and nothing arrives until the next activation.
 */
package config

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import prefs.PreferencesHolder

/** Emits the INAPPPURCHASE flag whenever it changes in the app preferences. */
object Entitlement {
    val changes: LiveData<Boolean> = object : LiveData<Boolean>() {
        // Nothing is emitted on activation, only on later changes. postValue works from any
        // thread, and a removed key reads as false.
        private val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
            if (key == "INAPPPURCHASE") postValue(prefs.getBoolean("INAPPPURCHASE", false))
        }

        // Registering here and unregistering in onInactive keeps the preference listener alive
        // only while someone observes.
        override fun onActive() {
            PreferencesHolder.preferences?.registerOnSharedPreferenceChangeListener(listener)
        }

        override fun onInactive() {
            PreferencesHolder.preferences?.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }
}
