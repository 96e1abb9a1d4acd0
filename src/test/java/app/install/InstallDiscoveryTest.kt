/*
 * Covers install discovery through RegistrarConnection's shared registrar and the routes map in
 * DiscoveryCallback, and completion listeners on InstallFuture. The first test expects InstallTask
 * to report devices that offer the install service and are reachable over inet, keyed by friendly
 * name, and then to follow later additions and removals there while ignoring tcomm. The second
 * expects a listener to get one result per future whether it is set before or after the future
 * completes.
 */
package app.install

import app.cast2.InstallCheckCallback
import app.cast2.UpnpRenderer
import discovery.DiscoveryCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import platform.RegistrarConnection
import service.Device
import service.ServiceDescription
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class InstallDiscoveryTest {
    /**
     * Builds a Device whose routes map each named connector to the same address.
     */
    private fun device(id: String, vararg via: String) = Device(id, "Fire $id").apply { via.forEach { routes[it] = "10.0.0.1" } }

    private fun install() = ServiceDescription().apply { serviceId = "amzn.wp.install" }

    private fun await(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    @Test
    fun registrarReportsRoutedInstallDevicesAndLiveChangesOffTcomm() {
        val registrar = RegistrarConnection.registrar
        val routes = DiscoveryCallback.routes
        registrar.connectorIds += listOf("inet", "tcomm")
        registrar.addService(device("tv1", "inet", "cloud"), install(), "inet")
        registrar.addService(device("tv2", "cloud"), install(), "cloud")
        InstallTask(8).run()
        await { routes.containsKey("Fire tv1") }
        assertEquals("tv1", routes["Fire tv1"]!!.device.id)
        assertFalse(routes.containsKey("Fire tv2"))
        // Only inet is searched, so tv2, reachable over cloud alone, never appears.
        assertEquals(listOf("inet"), registrar.searchedConnectors)

        registrar.addService(device("tv3", "tcomm"), install(), "tcomm")
        val tv4 = device("tv4", "inet")
        registrar.addService(tv4, install(), "inet")
        await { routes.containsKey("Fire tv4") }
        assertFalse(routes.containsKey("Fire tv3"))
        // Removing tv4 with the service description it was added with, the second element of the
        // last services entry, must drop its route.
        registrar.removeService(tv4, registrar.services.last()[1] as ServiceDescription, "inet")
        await { !routes.containsKey("Fire tv4") }
    }

    @Test
    fun futureListenerFiresOnceWhetherSetBeforeOrAfterCompletion() {
        val route = InstallRoute(Device("tv5", "Fire tv5"))
        val renderer = UpnpRenderer().apply { info = UpnpRenderer.Info(route) }
        val codes = mutableListOf<Int>()
        // Codes are collected under a lock because futures complete on the executor's thread, not
        // the test thread.
        val callback = InstallCheckCallback(renderer) { synchronized(codes) { codes += it } }
        val gate = CountDownLatch(1)
        // The gate keeps this future pending while its listener is set, covering the
        // before-completion case.
        val pending = route.executor.submit(Callable { gate.await(); "1.2" }) as InstallFuture
        pending.setCompletionListener(callback)
        gate.countDown()
        val finished = route.executor.submit(Callable { "2.0" }) as InstallFuture
        finished.get()
        finished.setCompletionListener(callback)
        val empty = route.executor.submit(Callable { "" }) as InstallFuture
        empty.get()
        empty.setCompletionListener(callback)
        route.executor.shutdown()
        assertTrue(route.executor.awaitTermination(5, SECONDS))
        // Versions 1.2 and 2.0 each give code 3 and the empty string gives 2, each reported once,
        // in the order the futures were set up.
        assertEquals(listOf(3, 3, 2), synchronized(codes) { codes.toList() })
    }
}
