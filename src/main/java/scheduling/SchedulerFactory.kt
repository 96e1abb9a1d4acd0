/*
 * A ValueProvider whose get returns the factory itself, carrying its three dependencies as fields.
 */
package scheduling

import inject.ValueProvider
import timing.Owner

class SchedulerFactory(val context: ValueProvider, val eventStore: ValueProvider, val clock: Owner) : ValueProvider {
    override fun get(): Any = this
}
