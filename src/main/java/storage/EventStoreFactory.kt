/*
 * A ValueProvider that returns itself, holding providers for a package name and a database name.
 */
package storage

import inject.ValueProvider

class EventStoreFactory(val packageName: ValueProvider, val databaseName: ValueProvider, val kind: Int) : ValueProvider {
    override fun get(): Any = this
}
