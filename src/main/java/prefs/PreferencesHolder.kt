/*
 * Holds the process-wide SharedPreferences reference; getInstallTime gives 0 when INSTALL_TIME is
 * unset or no preferences are set.
 */
package prefs

import android.content.SharedPreferences

object PreferencesHolder {
    var preferences: SharedPreferences? = null

    fun getInstallTime(): Long = preferences?.getLong("INSTALL_TIME", 0L) ?: 0L
}
