// Stand-in for datatransport's TransportRuntimeComponent (Firebase datatransport, not served): its providers.
package transport

import inject.ValueProvider

class TransportComponent {
    lateinit var executorProvider: ValueProvider
    lateinit var contextFactory: ValueProvider
    lateinit var backendProvider: ValueProvider
    lateinit var schemaVersionFactory: ValueProvider
    lateinit var eventStoreProvider: ValueProvider
    lateinit var runtimeProvider: ValueProvider
}
