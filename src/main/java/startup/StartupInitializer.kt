/*
 * At startup, logs the package name, starts StartupManager, then publishes four fixed launcher
 * shortcuts that open SplashScreen.
 */
package startup

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import com.fentalin.app.R
import com.fentalin.app.ui.splash.SplashScreen

object StartupInitializer {
    fun initialize(context: Context) {
        Log.d("StartupInitializer", "initialize ${context.packageName}")
        // start acts only on its first call, so running initialize again does not start the
        // manager twice; the shortcuts are still republished.
        StartupManager.getInstance().start()
        publishShortcuts(context)
    }

    /** SplashScreen hands its intent's action on to HomeActivity as "action": each shortcut carries its label's id. */
    private fun publishShortcuts(context: Context) {
        val ids = intArrayOf(R.string.RECOMMEND_SHORTCUT_ITEM, R.string.FAQ_SHORTCUT_ITEM, R.string.FEEDBACK_SHORTCUT_ITEM, R.string.AGENT_SHORTCUT_ITEM)
        // setDynamicShortcuts replaces any earlier dynamic shortcuts, leaving exactly these four.
        ShortcutManagerCompat.setDynamicShortcuts(context, ids.map {
            // Each string resource id, as decimal text, serves as both the shortcut id and the
            // intent action.
            ShortcutInfoCompat.Builder(context, it.toString()).setShortLabel(context.getString(it))
                .setIntent(Intent(context, SplashScreen::class.java).setAction(it.toString())).build()
        })
    }
}
