/*
 * Adapts a Kotlin function to a LiveData Observer by passing each changed value, possibly null,
 * straight to it.
 */
package observers

import androidx.lifecycle.Observer

class ObserverWrapper(private val function: (Any?) -> Unit, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) = function(value)
}
