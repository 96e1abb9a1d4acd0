/*
 * Resolves a ViewModel lazily from a store, a factory and creation extras supplied by producer
 * functions, and caches the first result.
 */
package app.ads

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class SharedViewModelLazy(
    private val viewModelClass: KClass<out ViewModel>,
    private val storeProducer: () -> Any,
    private val factoryProducer: () -> Any,
    private val extrasProducer: () -> Any
) : Lazy<ViewModel> {
    private var cached: ViewModel? = null

    /**
     * The producers are called only until a value is cached. Each must return the expected type,
     * or the cast throws ClassCastException.
     */
    override val value: ViewModel
        get() = cached ?: ViewModelProvider(
            storeProducer() as ViewModelStore,
            factoryProducer() as ViewModelProvider.Factory,
            extrasProducer() as CreationExtras
        )[viewModelClass].also { cached = it }

    override fun isInitialized() = cached != null
}
