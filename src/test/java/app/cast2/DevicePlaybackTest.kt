/*
 * Drives discovery and playback end to end for four renderer classes: a UPnP AV transport
 * renderer, a FireTvRenderer, a RokuRenderer and a CastRenderer, using loopback HTTP and socket
 * servers, an in-process jUPnP stack and Robolectric's main looper. Each test brings a device in
 * through the path discovery uses, looks it up by id in the DeviceManager singleton, then checks
 * the commands that reach the device side. Much of the work finishes on other threads, so results
 * are polled with waitFor or waited for with timeouts.
 */
package app.cast2

import android.content.IntentFilter
import android.os.Bundle
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouter
import app.stream.TcpSocketClient
import com.google.android.gms.cast.framework.CastContext
import com.sun.net.httpserver.HttpServer
import devices.DeviceManager
import discovery.DeviceDiscovery
import dlna.DlnaService
import java.lang.reflect.Modifier
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import media.MediaUris
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.jupnp.DefaultUpnpServiceConfiguration
import org.jupnp.UpnpServiceImpl
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder
import org.jupnp.controlpoint.ControlPointImpl
import org.jupnp.model.DefaultServiceManager
import org.jupnp.model.meta.*
import org.jupnp.model.types.UDADeviceType
import org.jupnp.model.types.UDN
import org.jupnp.model.types.UnsignedIntegerFourBytes as Id
import org.jupnp.protocol.ProtocolFactory
import org.jupnp.registry.Registry
import org.jupnp.registry.RegistryImpl
import org.jupnp.support.avtransport.AbstractAVTransportService
import org.jupnp.support.model.*
import org.jupnp.transport.RouterImpl
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import state.MirroringState

/** Discovery and playback on the four kinds of device, each a stand-in on this machine. */
@RunWith(RobolectricTestRunner::class)
class DevicePlaybackTest {
    /**
     * AV transport service that records each Stop, SetAVTransportURI and Play call in order and
     * reports elapsed as the playback position; every other action does nothing or returns an
     * empty value.
     */
    class Transport : AbstractAVTransportService() {
        /**
         * Appended to by action calls and polled by the test thread through waitFor, hence a list
         * that allows concurrent reads and appends.
         */
        val calls = CopyOnWriteArrayList<String>()
        /**
         * Volatile so a value set by the test is seen by whichever thread answers getPositionInfo.
         */
        @Volatile var elapsed = "0:00:00"
        override fun setAVTransportURI(id: Id, uri: String, meta: String?) { calls += "SetAVTransportURI $uri" }
        override fun play(id: Id, speed: String?) { calls += "Play" }
        override fun stop(id: Id) { calls += "Stop" }
        override fun getPositionInfo(id: Id) = PositionInfo(1, "0:10:00", "", elapsed, elapsed)
        override fun getTransportInfo(id: Id) = TransportInfo()
        override fun setNextAVTransportURI(id: Id, uri: String?, meta: String?) {}
        override fun getMediaInfo(id: Id) = MediaInfo()
        override fun getDeviceCapabilities(id: Id) = DeviceCapabilities(arrayOf(StorageMedium.NETWORK))
        override fun getTransportSettings(id: Id) = TransportSettings()
        override fun pause(id: Id) {}
        override fun record(id: Id) {}
        override fun seek(id: Id, unit: String?, target: String?) {}
        override fun next(id: Id) {}
        override fun previous(id: Id) {}
        override fun setPlayMode(id: Id, mode: String?) {}
        override fun setRecordQualityMode(id: Id, mode: String?) {}
        override fun getCurrentTransportActions(id: Id) = arrayOf<TransportAction>()
        override fun getCurrentInstanceIds() = arrayOf(Id(0))
    }

    private val transport = Transport()
    /**
     * Built without a protocol factory or registry; here it only backs the RendererListener, which
     * turns device additions and removals into DeviceManager entries.
     */
    private val controlPoint = ControlPointImpl(object : DefaultUpnpServiceConfiguration(0, 0, false) {}, null, null)
    private val listener = DlnaService.RendererListener(controlPoint)

    @After
    fun tearDown() {
        // DeviceManager and MirroringState are process-wide, so without this the devices and
        // selection of one test would be visible to the next.
        DeviceManager.getInstance().devices.clear()
        MirroringState.selectDevice(null)
    }

    /**
     * Polls every 10 ms and fails with "timed out" once five seconds have passed without the
     * condition holding.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /**
     * Builds a local MediaRenderer device and announces it straight to the RendererListener with a
     * fresh empty registry, bypassing network discovery. The maker string decides the renderer
     * class DeviceManager creates: the first test's maker yields a plain UpnpRenderer, the second
     * test's a FireTvRenderer.
     */
    @Suppress("UNCHECKED_CAST")
    private fun tv(udn: String, maker: String): LocalDevice {
        // The binder reads the annotations of the abstract service class into a LocalService
        // descriptor; read is not generic, hence the suppressed unchecked cast.
        val service = AnnotationLocalServiceBinder().read(AbstractAVTransportService::class.java) as LocalService<AbstractAVTransportService>
        service.setManager(object : DefaultServiceManager<AbstractAVTransportService>(service, null) {
            // Returning the one shared transport means every action invoked on this device is
            // recorded in transport.calls.
            override fun createServiceInstance() = transport
        })
        val device = LocalDevice(DeviceIdentity(UDN(udn)), UDADeviceType("MediaRenderer", 1),
            DeviceDetails("TV $udn", ManufacturerDetails(maker), ModelDetails("Model")), service)
        listener.localDeviceAdded(RegistryImpl(), device)
        return device
    }

    @Test
    fun dlnaRendererIsFoundAndDrivenThroughAvTransport() {
        val device = tv("tv-1", "Acme")
        val renderer = DeviceManager.getInstance().find("tv-1") as UpnpRenderer
        assertFalse(renderer is FireTvRenderer)
        assertEquals("TV tv-1", renderer.name)

        renderer.playUri("http://127.0.0.1:8554/mirror/1")
        waitFor { transport.calls.size >= 3 }
        // playUri must send Stop, then SetAVTransportURI with the given URI, then Play, strictly
        // in that order.
        assertEquals(listOf("Stop", "SetAVTransportURI http://127.0.0.1:8554/mirror/1", "Play"), transport.calls)
        transport.elapsed = "0:00:07"
        // Advancing the main looper by 250 ms gives the renderer's position polling a chance to
        // run; it must read 0:00:07 and turn it into 7 seconds.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        waitFor { renderer.elapsedSeconds == 7L }

        // Failing the Play and SetUri callbacks by hand must each produce one more action: Play
        // again, and SetAVTransportURI with the URI given as SetUriCallback's last argument. The
        // two retries may arrive in either order, so only the set of calls after the first three
        // is compared.
        PlayCallback(renderer, renderer.avTransport, 1).failure(null, null, "timed out")
        SetUriCallback(renderer, renderer.avTransport, "http://127.0.0.1:8554/mirror/1", null, 1, "http://127.0.0.1:8554/mirror/2").failure(null, null, "timed out")
        waitFor { transport.calls.size >= 5 }
        assertEquals(setOf("Play", "SetAVTransportURI http://127.0.0.1:8554/mirror/2"), transport.calls.drop(3).toSet())

        // stop must add exactly one Stop, bringing the count to six.
        renderer.stop("User")
        waitFor { transport.calls.size == 6 }
        assertEquals("Stop", transport.calls.last())
        // Removal through the listener must also drop the renderer from DeviceManager.
        listener.localDeviceRemoved(RegistryImpl(), device)
        assertNull(DeviceManager.getInstance().find("tv-1"))
    }

    @Test
    fun fireTvLaunchesWhenItsAppRunsAndReportsFailureWhenNotInstalled() {
        tv("ftv-1", "Amazon")
        val fireTv = DeviceManager.getInstance().find("ftv-1") as FireTvRenderer
        var status = "RUNNING"
        // Loopback HTTP server on a free port that answers every path with the current status
        // text, so each check reads whatever status holds at that moment.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            val body = status.toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        val results = LinkedBlockingQueue<Boolean>()
        try {
            fireTv.appUrl = "http://127.0.0.1:${server.address.port}/apps/receiver"
            fireTv.checkAppStatus { results.add(it) }
            // RUNNING is expected to report true and STOPPED false while installStatus is
            // unchanged.
            assertEquals(true, results.poll(5, TimeUnit.SECONDS))
            status = "STOPPED"
            fireTv.checkAppStatus { results.add(it) }
            assertEquals(false, results.poll(5, TimeUnit.SECONDS))
            // With installStatus 3 the check reports true even though the server still says
            // STOPPED, so that value overrides the HTTP answer.
            fireTv.installStatus = 3
            fireTv.checkAppStatus { results.add(it) }
            assertEquals(true, results.poll(5, TimeUnit.SECONDS))
        } finally {
            server.stop(0)
        }
        // With the server gone, installStatus 2 must still deliver false; if no callback came,
        // poll would return null after five seconds and the assertion would fail.
        fireTv.installStatus = 2
        fireTv.checkAppStatus { results.add(it) }
        assertEquals(false, results.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun rokuFoundOverSsdpReconnectsCarriesCommandsAndRepliesAndPlaysUpsellOnce() {
        // The upsell URI matters only at the end, where it must be played once after a stop with
        // reason TrialExpired.
        MediaUris.trialExpiredUri = "http://127.0.0.1/upsell.ts"
        val lo = InetAddress.getLoopbackAddress()
        // Minimal device description whose device type and UDN make the RendererListener create a
        // RokuRenderer with id roku-1.
        val desc = "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion><device>" +
            "<deviceType>urn:roku-com:device:player:1-0</deviceType><friendlyName>Roku</friendlyName><manufacturer>Roku</manufacturer>" +
            "<modelName>Ultra</modelName><UDN>uuid:roku-1</UDN></device></root>"
        val http = HttpServer.create(InetSocketAddress(lo, 0), 0)
        // Serves that description for any path, including the LOCATION given in the NOTIFY
        // messages.
        http.createContext("/") { ex -> ex.sendResponseHeaders(200, desc.length.toLong()); ex.responseBody.use { it.write(desc.toByteArray()) } }
        http.start()
        // Real UPnP service with the app's DlnaService configuration, except that the router's
        // enable does not call the base version: it only creates the stream client used to fetch
        // descriptions, so no multicast or datagram listeners start and SSDP input is fed by hand.
        val upnp = object : UpnpServiceImpl(DlnaService.Configuration()) {
            override fun createRouter(pf: ProtocolFactory, r: Registry) = object : RouterImpl(configuration, pf) {
                override fun enable(): Boolean { streamClient = configuration.createStreamClient(); enabled = true; return true }
            }
        }
        upnp.startup()
        upnp.registry.addListener(DlnaService.RendererListener(upnp.controlPoint))
        // Builds an SSDP NOTIFY as if sent from port 1900 on loopback and passes it to the
        // router's received method, which handles it like network input; nts picks alive or
        // byebye.
        fun notify(nts: String) = ("NOTIFY * HTTP/1.1\r\nCACHE-CONTROL: max-age=1800\r\nLOCATION: http://127.0.0.1:${http.address.port}/d.xml\r\n" +
            "NT: upnp:rootdevice\r\nNTS: ssdp:$nts\r\nUSN: uuid:roku-1::upnp:rootdevice\r\n\r\n").toByteArray()
            .let { upnp.router.received(upnp.configuration.datagramProcessor.read(lo, DatagramPacket(it, it.size, lo, 1900))) }
        notify("alive")
        // alive makes the registry fetch the description over HTTP, which completes on another
        // thread, hence waitFor.
        waitFor { DeviceManager.getInstance().find("roku-1") != null }
        val roku = DeviceManager.getInstance().find("roku-1") as RokuRenderer
        assertEquals("Roku 127.0.0.1", "${roku.name} ${roku.host}")
        // After the renderer is removed from DeviceManager by hand, a second alive for the same
        // device must add it again, and byebye must remove it.
        DeviceManager.getInstance().removeDevice(roku)
        notify("alive")
        waitFor { DeviceManager.getInstance().find("roku-1") != null }
        notify("byebye")
        waitFor { DeviceManager.getInstance().find("roku-1") == null }
        upnp.shutdown()
        http.stop(0)

        // Takes a free port by opening and closing a server socket, so the first stream attempt
        // finds nothing listening on TcpSocketClient.port.
        TcpSocketClient.port = ServerSocket(0, 1, lo).use { it.localPort }
        MirroringState.selectDevice(roku)
        DeviceManager.getInstance().startStream("http://127.0.0.1/m.ts")
        // Joins every thread named RokuChannel so the failed connection attempt has finished
        // before errorCount is read; exactly one error is expected.
        Thread.getAllStackTraces().keys.filter { it.name == "RokuChannel" }.forEach { it.join() }
        assertEquals(1, roku.errorCount)
        // Now listens on that port with a five-second accept timeout; the renderer connects and
        // writes one JSON object per line with command and value fields.
        ServerSocket(TcpSocketClient.port, 1, lo).use { server ->
            server.soTimeout = 5000
            DeviceManager.getInstance().startStream("http://127.0.0.1/m.ts")
            server.accept().use { socket ->
                socket.soTimeout = 5000
                val input = socket.getInputStream().bufferedReader()
                val out = socket.getOutputStream()
                fun next() = JSONObject(input.readLine()).let { it.getString("command") + " " + it.getString("value") }
                assertEquals("play http://127.0.0.1/m.ts", next())
                // Status travels the other way as JSON lines too; position 12 and playing must
                // show up on the renderer.
                out.write("{\"position\":12,\"status\":\"playing\"}\n".toByteArray())
                waitFor { roku.position == 12L && roku.state == "playing" }
                // A stop with reason TrialExpired sends stop with that reason, and once the device
                // reports finished the renderer must play the upsell URI.
                roku.stop("TrialExpired")
                assertEquals("stop TrialExpired", next())
                out.write("{\"status\":\"finished\"}\n".toByteArray())
                assertEquals("play http://127.0.0.1/upsell.ts", next())
                // End of stream here means the renderer closed the connection after the single
                // upsell command, leaving state stopped and no upsell pending.
                assertNull(input.readLine())
                assertEquals("stopped", roku.state)
                assertFalse(roku.upsellPending)
            }
            // The socket field must clear once that connection is torn down.
            waitFor { roku.socket == null }
            // A new stream opens a fresh connection, and closing it from the server side must
            // leave the renderer's socket marked closed.
            DeviceManager.getInstance().startStream("http://127.0.0.1/m.ts")
            server.accept().close()
            waitFor { roku.socket?.closed == true }
        }
    }

    @Test
    fun castRouteReachesDeviceManagerAndPlaySelectsIt() {
        val context = RuntimeEnvironment.getApplication()
        // Resets every non-final static field of MediaRouter, DeviceDiscovery and CastContext,
        // plus CastController.instance, to null so singletons left from an earlier test are
        // created afresh for this application.
        for (c in listOf(MediaRouter::class.java, DeviceDiscovery::class.java, CastContext::class.java))
            c.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) }.forEach { it.isAccessible = true; it.set(null, null) }
        CastController.instance = null
        DeviceDiscovery.getInstance(context).start()
        // The route carries a CastDevice in its extras, which the test expects to become a
        // CastRenderer with id cc-1 named Kitchen.
        val extras = Bundle().also { com.google.android.gms.cast.CastDevice("cc-1", "Kitchen", "Chromecast", "127.0.0.1").putInBundle(it) }
        val provider = object : MediaRouteProvider(context) {
            override fun onCreateRouteController(routeId: String) = object : RouteController() {}
        }
        provider.descriptor = MediaRouteProviderDescriptor.Builder().addRoute(
            MediaRouteDescriptor.Builder("cc-1", "Kitchen").setExtras(extras).setEnabled(true)
                .addControlFilter(IntentFilter().apply { addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK) }).build()
        ).build()
        val router = MediaRouter.getInstance(context)
        router.addProvider(provider)
        // Route changes from the provider are delivered through the main looper, so it is idled
        // before the lookup.
        ShadowLooper.idleMainLooper()
        val renderer = DeviceManager.getInstance().find("cc-1") as CastRenderer
        assertEquals("Kitchen", renderer.name)

        // playUri must select the route in MediaRouter and load the URI through CastController's
        // remote media client, which again needs an idle main looper.
        renderer.playUri("http://127.0.0.1:8554/mirror/2")
        ShadowLooper.idleMainLooper()
        assertTrue(renderer.selectedRoute.isSelected)
        assertEquals("http://127.0.0.1:8554/mirror/2", CastController.instance.remoteMediaClient.mediaInfo.contentId)
        // Unregisters the provider so the route does not linger in the MediaRouter singleton.
        router.removeProvider(provider)
    }
}
