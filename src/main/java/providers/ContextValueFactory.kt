package providers

import android.content.Context
import inject.ValueProvider

/** Kind 0 gives the application context, kind 1 its package name. */
class ContextValueFactory(private val context: ValueProvider, private val kind: Int) : ValueProvider {
    override fun get(): Any {
        val value = context.get() as Context
        return if (kind == 1) value.packageName else value.applicationContext
    }
}
