// Stand-in for datatransport's ExecutionModule executor factory (Firebase datatransport, not served).
package transport

import inject.ValueProvider
import java.util.concurrent.Executors

enum class ExecutorModule : ValueProvider {
    INSTANCE;

    override fun get(): Any = Executors.newSingleThreadExecutor()
}
