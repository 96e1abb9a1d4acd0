/*
 * Wraps one FloatState whose value starts at 0 and changes only through setFloat.
 */
package ui

/** Holds one float state. */
class FloatHolder {
    val state = FloatState()

    class FloatState {
        var floatValue = 0f
            private set

        fun setFloat(value: Float) {
            floatValue = value
        }
    }
}
