/*
 * preferences is delegated to PreferencesHolder.preferences, so setting it here sets it there.
 */
package prefs

object AppPrefs {
    var preferences by PreferencesHolder::preferences
}
