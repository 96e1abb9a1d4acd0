package state

import inject.ValueProvider

/** Provides the name of the transport event database. */
class EventDbNameProvider(kind: Int, contextProvider: Any?) : ValueProvider {
    override fun get(): Any = "transport_events.db"
}
