/*
 * LiveData Observer that hands every changed value straight to its StateHandler.
 */
package app.observers

import androidx.lifecycle.Observer
import app.callback.StateHandler

class StateObserver(val handler: StateHandler, kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) = handler.handle(value)
}
