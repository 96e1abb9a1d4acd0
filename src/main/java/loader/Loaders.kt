/*
 * Resource-loading contracts: ResourceOpener loads and closes data by resource id, LoaderFactory
 * builds ModelLoaders, and the two loaders hold a context plus an opener or a kind.
 */
package loader

import android.content.Context
import android.content.res.Resources

interface ResourceOpener {
    fun getDataClass(): Class<*>

    fun loadResource(resId: Int, theme: Resources.Theme?, resources: Resources): Any

    fun close(data: Any)
}

interface ModelLoader

class LoaderRegistry

interface LoaderFactory {
    fun createLoader(registry: LoaderRegistry): ModelLoader
}

class DirectLoader(val context: Context?, val opener: ResourceOpener) : ModelLoader

class ContextLoader(val context: Context?, val kind: Int) : ModelLoader
