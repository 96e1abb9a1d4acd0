/*
 * Acts as a context-backed helper behind several loader and provider interfaces. It loads
 * EmojiCompat metadata on a short-lived background thread and opens and closes raw resources as
 * InputStreams. It also picks a model loader by kind and assembles a TransportComponent from
 * chained providers. Every method that touches context needs one of the secondary constructors to
 * have set it, because the primary constructor leaves it null.
 */
package contextloader

import assembly.RuntimeFactory

import cache.CachedProvider

import emoji.MetadataLoader
import emoji.NamedThreadFactory

import factory.InstanceFactory

import inject.ValueProvider

import loader.ContextLoader
import loader.DirectLoader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.ModelLoader
import loader.ResourceOpener

import loading.LoaderRunnable

import providers.ContextValueFactory

import scheduling.SchedulerFactory

import state.EventDbNameProvider

import storage.EventStoreFactory

import timing.Owner

import transport.ExecutorModule
import transport.TransportComponent

import upload.UploaderFactory

import work.SchedulerTask

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager

import androidx.core.content.ContextCompat
import androidx.emoji2.text.EmojiCompat

import com.google.android.gms.common.internal.w_2
import com.google.android.gms.internal.ads.Fc

import java.io.InputStream
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ContextFactory(
    val kind: Int
) : MetadataLoader, ResourceOpener,
    LoaderFactory, ValueProvider {

    var context: Context? = null

    constructor(context: Context, kind: Int) : this(kind) {
        this.context = context
    }

    /**
     * Keeps the application context rather than the one passed in, so the factory does not hold an
     * Activity, and fixes kind at 1.
     */
    constructor(context: Context) : this(1) {
        this.context = context.applicationContext
    }

    /**
     * Declares InputStream as the loaded data type, matching what loadResource returns and what
     * close expects.
     */
    override fun getDataClass(): Class<*> = InputStream::class.java

    override fun initialize(callback: EmojiCompat.MetadataRepoLoaderCallback) {
        val threadFactory = NamedThreadFactory("EmojiCompatInitializer")
        // With zero core threads, a maximum of one and core timeout allowed, loading runs on at
        // most one thread. That thread ends after 15 idle seconds, and extra tasks wait in the
        // unbounded deque.
        val threadPool =
            ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque(), threadFactory)
        threadPool.allowCoreThreadTimeOut(true)
        threadPool.execute(LoaderRunnable(this, callback, threadPool, 1))
    }

    override fun loadResource(resId: Int, theme: Resources.Theme?, resources: Resources) =
        resources.openRawResource(resId)


    fun buildComponent(): TransportComponent {
        val context = this.context
        // Throws IllegalStateException when the factory was built without a context.
        check(context != null) { "${Context::class.java.canonicalName} must be set" }

        // Wires the providers of the component one after another, each from the ones built before it.
        val component = TransportComponent()
        component.executorProvider = CachedProvider.of(ExecutorModule.INSTANCE)
        val contextFactory = InstanceFactory(context)
        component.contextFactory = contextFactory
        val creationContextFactory = ContextValueFactory(contextFactory, 0)
        component.backendProvider = CachedProvider.of(w_2(contextFactory, creationContextFactory, 27))
        val appContextFactory = component.contextFactory
        component.schemaVersionFactory = ContextValueFactory(appContextFactory, 1)
        val dbNameProvider = CachedProvider.of(EventDbNameProvider(26, appContextFactory))
        val schemaVersionFactory = component.schemaVersionFactory
        // This single event store provider is passed for several parameters of the scheduler, the
        // scheduler task, the uploader and the initializer, so they all share one provider
        // instance.
        val eventStoreProvider = CachedProvider.of(EventStoreFactory(schemaVersionFactory, dbNameProvider, 4))
        component.eventStoreProvider = eventStoreProvider
        val clock = Owner(10)
        val storeContextFactory = component.contextFactory
        val scheduler = SchedulerFactory(storeContextFactory, eventStoreProvider, clock)
        val executorProvider = component.executorProvider
        val backendProvider = component.backendProvider
        val schedulerTask =
            SchedulerTask(executorProvider, backendProvider, scheduler, eventStoreProvider, eventStoreProvider, 28)
        val uploader = UploaderFactory(
            storeContextFactory,
            backendProvider,
            eventStoreProvider,
            scheduler,
            executorProvider,
            eventStoreProvider,
            eventStoreProvider
        )
        val initializer = Fc(executorProvider, eventStoreProvider, scheduler, eventStoreProvider, 20, false)
        // Only the context, executor, backend, schema version, event store and runtime providers
        // are stored on the component. The database name provider, scheduler, task, uploader and
        // initializer are reachable only through them.
        component.runtimeProvider = CachedProvider.of(RuntimeFactory(schedulerTask, uploader, initializer, 22))
        return component

    }

    /**
     * data must be an InputStream, such as one returned by loadResource.
     */
    override fun close(data: Any) {
        (data as InputStream).close()
    }

    fun hasPermission(permission: String): Boolean {
        // Requires a set context. Returns true only when checkSelfPermission reports
        // PERMISSION_GRANTED, whose value is 0.
        return ContextCompat.checkSelfPermission(context!!, permission) == 0
    }

    override fun get(): Any {
        // Looks the service up through the context on each call, so the context must be set.
        return context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * kind 2 yields a DirectLoader that receives this factory as its resource opener. Any other
     * kind, including the default 1, yields a ContextLoader.
     */
    override fun createLoader(registry: LoaderRegistry): ModelLoader = if (kind == 2) DirectLoader(context, this
    ) else ContextLoader(context, 1)
}
