/*
 * Exercises the several SwitchTask constructors. Most are run synchronously with run(), and the
 * bundle request goes through a task runner instead. The cases are a byte-copying bridge between
 * two Thrift transports, connect-callback delivery whose cache entry is kept or dropped by failure
 * code, discovery callbacks that retry, an endpoint search registered with a DiscoveryRunner, and
 * a measurement-service bundle request. Devices point at a loopback ServerSocket, so connecting
 * succeeds while the socket is open and fails once it is closed.
 */
package app.task

import app.cast.AnalyticsRuntime
import cache.CallbackCache
import com.amazon.whisperlink.exception.WPTException
import com.google.android.gms.internal.measurement.V_2
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import device.Device
import device.DiscoveryClient
import discovery.CallbackRecord
import discovery.DiscoveryRunner
import filter.DiscoveryFilter
import link.ClientConnection
import link.ConnectCompleteHandler
import link.ConnectCompleteHandlerWithReturn
import org.apache.thrift.transport.TIOStreamTransport
import org.apache.thrift.transport.TTransport
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import transport.Owner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class SwitchTaskTest {
    /**
     * Forwards every call to the wrapped TIOStreamTransport and only adds a closed flag set in
     * close(), so a test can see whether each end was closed.
     */
    class Pipe(private val t: TIOStreamTransport) : TTransport() {
        var closed = false
        override fun isOpen() = t.isOpen
        override fun open() = t.open()
        override fun close() { closed = true; t.close() }
        override fun read(buf: ByteArray, off: Int, len: Int) = t.read(buf, off, len)
        override fun write(buf: ByteArray, off: Int, len: Int) = t.write(buf, off, len)
        override fun flush() = t.flush()
        override fun getConfiguration() = t.configuration
        override fun updateKnownMessageSize(size: Long) = t.updateKnownMessageSize(size)
        override fun checkReadBytesAvailable(size: Long) = t.checkReadBytesAvailable(size)
        override fun resetMessageSizeAndConsumedBytes(size: Long) = t.resetMessageSizeAndConsumedBytes(size)
    }

    @Test
    fun transportBridgeCopiesAllBytesAndClosesBothEnds() {
        // The 10000 bytes follow a repeating pattern (index times 7, truncated to a byte). A
        // dropped, duplicated or reordered chunk therefore shows up in the array comparison.
        val bytes = ByteArray(10000) { (it * 7).toByte() }
        val sink = ByteArrayOutputStream()
        val input = Pipe(TIOStreamTransport(ByteArrayInputStream(bytes)))
        val output = Pipe(TIOStreamTransport(sink))
        SwitchTask(input, output, "bridge").run()
        assertArrayEquals(bytes, sink.toByteArray())
        assertTrue(input.closed && output.closed)
    }

    /**
     * Port 0 lets the system pick a free port, and the backlog of 50 lets connections queue
     * without an accept loop. The device is reachable only while the block runs, because use
     * closes the socket afterwards.
     */
    private fun listening(block: (Device) -> Unit) =
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { block(Device("127.0.0.1", it.localPort)) }

    /**
     * Each record gets a fresh ClientConnection to the device, so no two SwitchTask runs share one
     * connection.
     */
    private fun record(device: Device) = CallbackRecord().apply { connection = ClientConnection(device, Owner(14)) }

    @Test
    fun callbackConnectFailureRemovesCacheEntryOnlyForCodes1006And1() {
        val codes = mutableListOf<Int>()
        // Runs one callback-connect SwitchTask against a cache seeded with the device and returns
        // whether the device's entry survived. When a failure is given, handle throws it to act as
        // a callback error.
        fun deliver(device: Device, failure: Exception?): Boolean {
            val cache = CallbackCache().apply { entries[device] = "cached" }
            val handler = object : ConnectCompleteHandler {
                override fun handle(client: Any) { assertTrue(client is DiscoveryClient); failure?.let { throw it } }
                override fun connectFail(reason: Int) { codes += reason }
            }
            SwitchTask(device, handler, record(device), cache, 11).run()
            return cache.entries.containsKey(device)
        }
        listening { device ->
            assertFalse(deliver(device, WPTException(1006, "callback gone")))
            assertTrue(deliver(device, WPTException(1005, "busy")))
            assertTrue(deliver(device, null))
        }
        // Once listening returns, its socket is closed, so connecting to closed fails before
        // handle runs. That case is expected to report reason 1 and drop the entry.
        var closed: Device? = null
        listening { closed = it }
        assertFalse(deliver(closed!!, null))
        // Only three reasons are expected because the clean delivery reports nothing: 1006 and
        // 1005 come from thrown exceptions, and 1 comes from the refused connection.
        assertEquals(listOf(1006, 1005, 1), codes)
    }

    @Test
    fun discoveryCallbackRetriesThreeTimesThenReportsOnce() = listening { device ->
        val calls = mutableListOf<String>()
        val callback = object : ConnectCompleteHandlerWithReturn {
            // This handler always throws 1006. The expected trace is three handle calls and then a
            // single connectFail after the last attempt, followed by removal of the cache entry.
            override fun handle(client: DiscoveryClient): Boolean { calls += "d"; throw WPTException(1006, "gone") }
            override fun connectFail(reason: Int) { calls += "c$reason" }
        }
        val cache = CallbackCache().apply { entries[device] = "cached" }
        SwitchTask(device, callback, record(device), cache, 12).run()
        assertEquals(listOf("d", "d", "d", "c1006"), calls)
        assertFalse(cache.entries.containsKey(device))

        calls.clear()
        // A handler that returns false also gets three calls. With no exception thrown, no
        // connectFail is reported.
        val declining = object : ConnectCompleteHandlerWithReturn {
            override fun handle(client: DiscoveryClient): Boolean { calls += "d"; return false }
            override fun connectFail(reason: Int) { calls += "c$reason" }
        }
        SwitchTask(device, declining, record(device), cache, 12).run()
        assertEquals(listOf("d", "d", "d"), calls)
    }

    @Test
    fun endpointSearchStartsOnlyWithExplorersButAlwaysRegistersAndReschedules() {
        val runner = DiscoveryRunner()
        val device = Device("127.0.0.1", 1)
        // The first task has one explorer and must start a search on it; the second has none and
        // must start nothing. Both still register the device and reschedule, so rounds reaches 2
        // and the device's search list is empty.
        SwitchTask(arrayListOf("inet"), DiscoveryFilter(true), device, runner, 13).run()
        SwitchTask(arrayListOf<String>(), DiscoveryFilter(false), device, runner, 13).run()
        assertEquals(listOf<Any>("inet"), runner.searcher.active)
        assertEquals(listOf<Any>(), runner.searches[device])
        assertEquals(2, runner.rounds)
    }

    @Test
    fun bundleRequestIsAnsweredEmptyWithoutPlayServices() {
        val runtime = AnalyticsRuntime(RuntimeEnvironment.getApplication())
        val answers = SynchronousQueue<ByteArray>()
        val service = AppMeasurementDynamiteService().apply { a = runtime }
        // The task is posted to the runtime's task runner rather than run here, so the answer
        // arrives on another thread. The SynchronousQueue hands it across, and the 5-second poll
        // bounds the wait; a null from a timeout fails the comparison.
        runtime.taskRunner.post(SwitchTask(service, V_2 { answers.put(it.getByteArray("bytes")) }, null, "app1"))
        assertArrayEquals(ByteArray(0), answers.poll(5, SECONDS))
    }
}
