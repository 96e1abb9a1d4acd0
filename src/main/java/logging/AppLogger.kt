/*
 * Base-logger subclass whose companion mirrors the shared instance and the static log call.
 */
package logging

import android.content.Context
import app.logging.Logger as BaseLogger

class AppLogger(context: Context) : BaseLogger(context) {
    companion object {
        var instance: AppLogger?
            get() = BaseLogger.instance as? AppLogger
            set(value) {
                BaseLogger.instance = value
            }

        fun log(tag: String, msg: String) = BaseLogger.log(tag, msg)
    }
}
