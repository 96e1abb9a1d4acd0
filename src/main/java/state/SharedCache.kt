package state

import inject.ValueProvider

/** Provides the name of the transport event database; the context provider it is built from is kept. */
class SharedCache(val kind: Int, val contextProvider: Any?) : ValueProvider {
    override fun get(): Any = "transport_events.db"
}
