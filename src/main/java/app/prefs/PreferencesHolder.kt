/*
 * Forwards reads and writes of preferences to the holder in package prefs through Kotlin property
 * delegation.
 */
package app.prefs

import prefs.PreferencesHolder as Holder

object PreferencesHolder {
    var preferences by Holder::preferences
}
