/*
 * sharedPreferences reads and writes PreferencesHolder.preferences, and getInstallTime forwards to
 * PreferencesHolder.
 */
package prefs

object SharedPreferencesHelper {
    var sharedPreferences by PreferencesHolder::preferences

    fun getInstallTime() = PreferencesHolder.getInstallTime()
}
