/*
 * onCreate runs an InstallTask, then starts jUPnP on its own thread, adds RendererListener and
 * searches. The listener turns registry devices into Roku, Fire TV or plain UPnP renderers in
 * DeviceManager, and removes them when they go away. Configuration swaps jUPnP's stream client for
 * UrlStreamClient, which makes HttpURLConnection requests, and runs no stream server. The
 * companion's start() launches or restarts the service, and instance points at the running one.
 */
package dlna

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import app.cast2.FireTvRenderer
import app.cast2.RokuRenderer
import app.cast2.UpnpRenderer
import app.cast2.UpnpShutdownTask
import app.install.InstallTask
import devices.DeviceManager
import discovery.DiscoveryCallback
import org.jupnp.DefaultUpnpServiceConfiguration
import org.jupnp.UpnpService
import org.jupnp.UpnpServiceImpl
import org.jupnp.controlpoint.ControlPoint
import org.jupnp.model.message.StreamRequestMessage
import org.jupnp.model.message.StreamResponseMessage
import org.jupnp.model.message.UpnpHeaders
import org.jupnp.model.message.UpnpResponse
import org.jupnp.model.meta.Device
import org.jupnp.model.meta.RemoteDevice
import org.jupnp.model.types.UDAServiceType
import org.jupnp.registry.DefaultRegistryListener
import org.jupnp.registry.Registry
import org.jupnp.transport.impl.jetty.StreamClientConfigurationImpl
import org.jupnp.transport.spi.NetworkAddressFactory
import org.jupnp.transport.spi.StreamClient
import org.jupnp.transport.spi.StreamClientConfiguration
import org.jupnp.transport.spi.StreamServer
import java.io.IOException
import java.net.HttpURLConnection

/** Runs the UPnP control point that finds DLNA renderers (devices with AVTransport) and Roku players. */
class DlnaService : Service() {
    /**
     * Assigned only after startup succeeds on the background thread; it stays null on failure or
     * if onDestroy comes first.
     */
    var upnpService: UpnpService? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Runs synchronously on the calling thread, before the UPnP thread starts.
        InstallTask(8).run()
        // Startup and the first search run off the main thread because they do network work; any
        // failure is logged and leaves upnpService null.
        Thread({
            try {
                val service = UpnpServiceImpl(Configuration())
                service.startup()
                // The listener is added before search(), so replies to the first search reach it.
                service.registry.addListener(RendererListener(service.controlPoint))
                service.controlPoint.search()
                upnpService = service
            } catch (e: Throwable) {
                Log.e(TAG, "UPnP start failed", e)
            }
        }, TAG).start()
    }

    override fun onDestroy() {
        // The service, which may still be null, is handed to UpnpShutdownTask for shutdown.
        UpnpShutdownTask().execute(upnpService)
        instance = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    class RendererListener(private val controlPoint: ControlPoint) : DefaultRegistryListener() {
        override fun deviceAdded(registry: Registry, device: Device<*, *, *>) {
            val avTransport = device.findService(UDAServiceType("AVTransport"))
            val manufacturer = device.details.manufacturerDetails?.manufacturer ?: ""
            // Roku is checked first, so a Roku device becomes a RokuRenderer even without
            // AVTransport. Other devices without AVTransport are skipped. An "Amazon" manufacturer
            // gives a FireTvRenderer and anything else a UpnpRenderer; both tests ignore case.
            val renderer = if (manufacturer.contains("Roku", true)) RokuRenderer().apply {
                name = device.details.friendlyName
                id = device.identity.udn.identifierString
                // Null for a device that is not a RemoteDevice.
                host = (device as? RemoteDevice)?.identity?.descriptorURL?.host
            } else if (avTransport == null) return
            else if (manufacturer.contains("Amazon", true)) FireTvRenderer(controlPoint, device, avTransport)
            else UpnpRenderer(controlPoint, device, avTransport)
            DeviceManager.getInstance().addDevice(renderer)
            // Lets an install route heard before this renderer attach to it now.
            DiscoveryCallback.attach(renderer.name)
        }

        override fun remoteDeviceUpdated(registry: Registry, device: RemoteDevice) {
            // Known devices are left alone; an unknown one, such as one skipped for lacking
            // AVTransport, goes through deviceAdded again on each update.
            if (DeviceManager.getInstance().find(device.identity.udn.identifierString) == null) deviceAdded(registry, device)
        }

        override fun deviceRemoved(registry: Registry, device: Device<*, *, *>) {
            val manager = DeviceManager.getInstance()
            // An unknown device makes find return null, which removeDevice ignores.
            manager.removeDevice(manager.find(device.identity.udn.identifierString))
        }
    }

    /** jUPnP's defaults without the Android check, Jetty or an event server: plain HttpURLConnection requests. */
    class Configuration : DefaultUpnpServiceConfiguration(0, 0, false) {
        override fun createStreamClient(): StreamClient<*> = UrlStreamClient(StreamClientConfigurationImpl(syncProtocolExecutorService))

        override fun createStreamServer(networkAddressFactory: NetworkAddressFactory?): StreamServer<*>? = null
    }

    private class UrlStreamClient(private val config: StreamClientConfiguration) : StreamClient<StreamClientConfiguration> {
        /**
         * Returns null when the request fails with an IOException; the connection is disconnected
         * in every case.
         */
        override fun sendRequest(request: StreamRequestMessage): StreamResponseMessage? {
            val connection = request.uri.toURL().openConnection() as HttpURLConnection
            return try {
                connection.requestMethod = request.operation.httpMethodName
                // Gives up after 5 s connecting and 10 s on any single read.
                connection.connectTimeout = 5000
                connection.readTimeout = 10000
                // Each value is added separately, so multi-valued headers keep all their values.
                for ((name, values) in request.headers) values.forEach { connection.addRequestProperty(name, it) }
                if (request.hasBody()) {
                    connection.doOutput = true
                    connection.outputStream.use { it.write(request.bodyBytes) }
                }
                val code = connection.responseCode
                // Status 400 and up reads errorStream, which can be null; the body then stays null
                // and none is set.
                val body = (if (code < 400) connection.inputStream else connection.errorStream)?.use { it.readBytes() }
                val response = StreamResponseMessage(UpnpResponse(code, connection.responseMessage ?: ""))
                // HttpURLConnection lists the status line under a null key, which is dropped
                // before the headers are copied.
                response.headers = UpnpHeaders(connection.headerFields.filterKeys { it != null } as Map<String, List<String>>)
                if (body != null) response.setBodyCharacters(body)
                response
            } catch (e: IOException) {
                Log.d(TAG, "request ${request.uri} failed: $e")
                null
            } finally {
                connection.disconnect()
            }
        }

        /**
         * Nothing to release; each request disconnects its own connection.
         */
        override fun stop() {}

        override fun getConfiguration(): StreamClientConfiguration = config
    }

    companion object {
        const val TAG = "DlnaService"
        /**
         * Set in onCreate and cleared in onDestroy.
         */
        var instance: DlnaService? = null

        /**
         * With restart true the running service is stopped first, so a fresh instance runs
         * onCreate and starts UPnP again.
         */
        fun start(context: Context, restart: Boolean) {
            val intent = Intent(context, DlnaService::class.java)
            if (restart) context.stopService(intent)
            context.startService(intent)
        }
    }
}
