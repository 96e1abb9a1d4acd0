/*
 * Logs a review-prompt line naming the app's package and the calling activity's local class name.
 */
package helpers

import android.app.Activity
import android.content.Context
import logging.AppLogger

object ReviewPrompt {
    fun show(context: Context, activity: Activity) {
        AppLogger.log("ReviewPrompt", "review prompt for ${context.packageName} from ${activity.localClassName}")
    }
}
