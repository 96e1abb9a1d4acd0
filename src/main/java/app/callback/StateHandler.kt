/*
 * Logs a device change, using the target's class name as the tag.
 */
package app.callback

import app.logging.Logger

class StateHandler(kind: Int, val target: Any) {
    fun handle(value: Any?) {
        Logger.log(target.javaClass.simpleName, "device changed: $value")
    }
}
