/*
 * Keeps its four construction arguments and, acting as a ValueProvider, returns itself from get.
 */
package assembly

import inject.ValueProvider

class RuntimeFactory(val scheduler: Any, val uploader: ValueProvider, val initializer: Any, val kind: Int) : ValueProvider {
    override fun get(): Any = this
}
