package startup

import android.content.Context
import android.util.Log

object StartupInitializer {
    fun initialize(context: Context) {
        Log.d("StartupInitializer", "initialize ${context.packageName}")
        StartupManager.getInstance().start()
    }
}
