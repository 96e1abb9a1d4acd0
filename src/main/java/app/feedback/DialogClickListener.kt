/*
 * Dispatches a dialog button press to one of seven actions chosen by kind, casting the untyped
 * target to the type that action needs, so pairing a kind with a target of another type throws
 * ClassCastException on click. Kind 0 closes the feedback screen and kind 1 stores a TV preference
 * or resets app state. Kinds 2 to 5 run a task, open the downloads list, send a message or proceed
 * past an SSL error, and any other kind requests fine location permission.
 */
package app.feedback

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Message
import android.webkit.SslErrorHandler

import app.browser.BrowserTask
import app.browser.DownloadsPrompt
import app.cast2.HomeFragment
import app.logging.Logger
import app.prefs.PreferencesHolder
import app.state.AppState

import com.fentalin.app.baumannbrowser.activity.BrowserActivity

import java.util.Locale

// Runs the button action of a dialog; the kind selects what the target is.
class DialogClickListener(val kind: Int, val target: Any?) : DialogInterface.OnClickListener {
    /**
     * The which argument is ignored, so every button given this listener does the same thing.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (this.kind) {
            0 -> {
                dialogInterface.dismiss()
                // A detached fragment has no activity, so then only the dismiss happens and no
                // back stack entry is popped.
                val activity = (target as FeedbackFragment).activity
                if (activity != null) {
                    activity.supportFragmentManager.popBackStack()
                }
            }
            1 -> {
                val homeFragment = target as HomeFragment
                // Other device types store ALLOWED_ON_TV and return before the reset below. A null
                // type also stores it, because its lowercase stays null. The first test is
                // case-sensitive and the second compares the root-locale lowercase, so only an
                // exact match of the first literal or any casing of the second reaches the reset.
                if (homeFragment.deviceType != "roku") {
                    val deviceType: String? = homeFragment.deviceType
                    val lowerType: String? = deviceType?.lowercase(Locale.ROOT)
                    if (lowerType != "amazon") {
                        var editor: SharedPreferences.Editor? = null
                        val preferences: SharedPreferences? = PreferencesHolder.preferences
                        if (preferences != null) {
                            val editor1: SharedPreferences.Editor? = preferences.edit()
                            if (editor1 != null) {
                                editor = editor1.putBoolean("ALLOWED_ON_TV", true)
                            }
                        }
                        // The editor stays null when PreferencesHolder has no preferences, and
                        // then nothing is written.
                        if (editor != null) {
                            editor.commit()
                        }
                        return
                    }
                }
                Logger.log("HomeFragment", "neg button")
                AppState.update(null)
                dialogInterface.dismiss()
            }
            2 -> {
                (target as BrowserTask).run()
            }
            3 -> {
                val downloadsPrompt = target as DownloadsPrompt
                val intent = Intent("android.intent.action.VIEW_DOWNLOADS")
                (downloadsPrompt.activity as BrowserActivity).startActivity(intent)
            }
            4 -> {
                (target as Message).sendToTarget()
            }
            5 -> {
                (target as SslErrorHandler).proceed()
            }
            else -> {
                (target as Activity).requestPermissions(arrayOf("android.permission.ACCESS_FINE_LOCATION"), 1234)
            }
        }
    }
}
