// Stand-in for Dagger's DoubleCheck.provider (Firebase datatransport internals, not served): computes once.
package cache

import inject.ValueProvider

object CachedProvider {
    fun of(provider: ValueProvider): ValueProvider = provider as? Cached ?: Cached(provider)

    private class Cached(source: ValueProvider) : ValueProvider {
        private val value by lazy { source.get() }
        override fun get() = value
    }
}
