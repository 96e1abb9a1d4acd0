package helpers

import android.app.Activity
import android.content.Context
import logging.AppLogger

object ViewFinder {
    fun show(context: Context, activity: Activity) {
        AppLogger.log("ViewFinder", "review prompt for ${context.packageName} from ${activity.localClassName}")
    }
}
