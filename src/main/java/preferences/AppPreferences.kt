/*
 * prefs reads and writes PreferencesHolder.preferences through delegation, and getInstallTime
 * forwards to PreferencesHolder.
 */
package preferences

import prefs.PreferencesHolder

object AppPreferences {
    var prefs by PreferencesHolder::preferences

    fun getInstallTime() = PreferencesHolder.getInstallTime()
}
