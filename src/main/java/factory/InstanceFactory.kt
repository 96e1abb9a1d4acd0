package factory

import inject.ValueProvider

/**
 * ValueProvider that returns the same constructor-supplied object on every get().
 */
class InstanceFactory(private val instance: Any) : ValueProvider {
    override fun get(): Any = instance
}
