/*
 * Holds an int kind, plus a shared, settable instance in the companion that may be null.
 */
package config

class AppConfig(val kind: Int) {
    companion object {
        var instance: AppConfig? = null
    }
}
