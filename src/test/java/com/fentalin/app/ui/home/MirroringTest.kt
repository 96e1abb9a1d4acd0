/*
 * Drives a HomeActivity, built by Robolectric, through whole mirroring sessions against a
 * TestDevice that records each call instead of playing anything. setUp registers that device,
 * selects it and points the local address at loopback. As a result, the stream URLs handed to the
 * device can be fetched back from the activity's own web server with open. The first test goes
 * from choosing a TV through consent, streaming and the stop to a restart from the stop
 * notification. The second calls checkMirroringState through poll with chosen elapsed times.
 * tearDown undoes what setUp and the tests changed on the shared DeviceManager and MirroringState
 * objects.
 */
package com.fentalin.app.ui.home

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import devices.Renderer
import app.net.NetworkUtils
import app.stream.VideoStreamBuffer
import com.fentalin.app.NativeWrapper
import com.fentalin.app.R
import devices.DeviceManager
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import prefs.PreferencesHolder
import state.MirroringState

/** Mirroring from the TV list and the consent result through the stream server, the watchdog and the stop. */
@RunWith(RobolectricTestRunner::class)
class MirroringTest {
    /**
     * Turns each call into one string in calls. Play and stop get a prefix, a command is stored as
     * is and its retry count is dropped, so the tests can compare exact sequences.
     */
    class TestDevice : Renderer() {
        val calls = mutableListOf<String>()
        override fun playUri(uri: String) { calls += "play $uri" }
        override fun stop(reason: String) { calls += "stop $reason" }
        override fun sendCommand(retries: Int, command: String) { calls += command }
    }

    /**
     * Created but not started: the first test calls setup itself after changing the device list,
     * and the watchdog test calls methods on the activity without ever running setup.
     */
    private val controller = Robolectric.buildActivity(HomeActivity::class.java)
    private val home = controller.get()
    private val device = TestDevice().apply { id = "tv"; name = "Living room"; type = "DLNA" }
    /**
     * A getter, so each use rereads PreferencesHolder.preferences rather than keeping the value
     * from when the test object was made.
     */
    private val prefs get() = PreferencesHolder.preferences!!

    @Before
    fun setUp() {
        shadowOf(home.application).grantPermissions("android.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION", "android.permission.POST_NOTIFICATIONS")
        DeviceManager.getInstance().devices.add(device)
        MirroringState.selectDevice(device)
        // Reset here because the watchdog test sets it to true, and stopMirroringToDevice leaves
        // it true.
        MirroringState.stopRequested.value = false
        NetworkUtils.localAddress = "127.0.0.1"
    }

    @After
    fun tearDown() {
        MirroringState.isMirroring = false
        // Null-safe because the watchdog test never runs setup, so there may be no server to stop.
        home.androidWebServer?.stop()
        DeviceManager.getInstance().devices.clear()
        DeviceManager.getInstance().listeners.clear()
        MirroringState.selectDevice(null)
    }

    /**
     * The port comes from the running server, and nothing is sent until a response field is read.
     * The 5-second read timeout turns a stream that never ends into a failure instead of a hang.
     */
    private fun open(path: String, method: String = "GET") =
        (URL("http://127.0.0.1:${home.androidWebServer!!.port}$path").openConnection() as HttpURLConnection).apply {
            requestMethod = method
            readTimeout = 5000
        }

    private fun notifications() = shadowOf(home.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun tvChosenOnTheMirrorScreenGetsTheStreamAndASessionStartsAgainAfterStop() {
        // Kitchen goes first so the list order can be checked. Clearing the selection makes the
        // choice happen through the mirror screen's rows.
        DeviceManager.getInstance().devices.add(0, TestDevice().apply { id = "k"; name = "Kitchen" })
        MirroringState.selectDevice(null)
        controller.setup()
        // The third home entry starts an activity. Its intent is handed back to the same home as a
        // new intent, which is how the test reaches the mirror screen.
        home.requireViewById<RecyclerView>(R.id.contentsView).getChildAt(2).performClick()
        controller.newIntent(shadowOf(home).nextStartedActivity)
        ShadowLooper.idleMainLooper()
        val list = home.mirrorFragment.requireView() as ViewGroup
        assertEquals(listOf("Kitchen", "Living room"), list.children.map { (it as TextView).text.toString() }.toList())
        // Taps the second row, Living room, then expects a request with code 1 and answers
        // RESULT_OK with projection 7. That value is checked again on the recorder service's start
        // intent.
        fun consent() {
            list.getChildAt(1).performClick()
            val asked = shadowOf(home).nextStartedActivityForResult
            assertEquals(1, asked.requestCode)
            shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra("projection", 7))
            ShadowLooper.idleMainLooper()
        }
        consent()
        assertEquals(device, MirroringState.currentDevice.value)
        assertTrue(MirroringState.isMirroring)
        // single also proves that the device has had exactly one play so far.
        val url = device.calls.single().removePrefix("play ")
        assertTrue(url, url.matches(Regex("http://127\\.0\\.0\\.1:${home.androidWebServer!!.port}/mirror/\\d+")))

        // Values 0..255 repeat across the 16384 bytes. They are pushed as fragments of 1000 and
        // 15384 bytes before any client connects, and the GET must return all of them joined in
        // order.
        val bytes = ByteArray(16384) { it.toByte() }
        NativeWrapper.getInstance().pushFragment(bytes.copyOf(1000))
        NativeWrapper.getInstance().pushFragment(bytes.copyOfRange(1000, 16384))
        val get = open(URL(url).path)
        assertEquals(200, get.responseCode)
        assertEquals("video/vnd.dlna.mpeg-tts", get.contentType)
        assertArrayEquals(bytes, get.inputStream.readNBytes(16384))
        get.disconnect()
        // Drains every started service, and exactly one must carry the recorder's start action.
        val started = generateSequence { shadowOf(home).nextStartedService }.toList()
        val recorder = started.single { it.action == "com.fentalin.app.videocore.ScreenRecorderService.ACTION_START" }
        assertEquals("1080p", recorder.getStringExtra("qualityString"))
        assertEquals(7, recorder.getParcelableExtra("mediaProjectionData", Intent::class.java)!!.getIntExtra("projection", 0))

        val head = open(URL(url).path, "HEAD")
        assertEquals(200, head.responseCode)
        assertEquals("Streaming", head.getHeaderField("transferMode.dlna.org"))
        assertTrue(head.getHeaderField("contentFeatures.dlna.org").contains("DLNA.ORG_FLAGS"))
        // Only the mirror path is served; any other path fails without the DLNA headers.
        val other = open("/other")
        assertNotEquals(200, other.responseCode)
        assertNull(other.getHeaderField("transferMode.dlna.org"))

        val player = home.supportFragmentManager.findFragmentByTag("PlayerControllerFragment")!!
        (player.requireView() as ViewGroup).getChildAt(1).performClick()
        assertFalse(MirroringState.isMirroring)
        assertEquals("stop StoppedByUser", device.calls.last())
        assertEquals("com.fentalin.app.videocore.ScreenRecorderService.ACTION_STOP", shadowOf(home).nextStoppedService.action)
        val notification = notifications().single()
        assertEquals("com.fentalin.app", notification.channelId)
        assertTrue(notification.extras.getCharSequence("android.text").toString().contains("Living room"))
        assertTrue(NativeWrapper.getInstance().stopData)
        // Both read forms must report end of stream, and still do after stopped is cleared, so the
        // ended stream does not depend on that flag alone.
        val stream = VideoStreamBuffer.getInstance()
        assertEquals(-1, stream.read())
        assertEquals(-1, stream.read(ByteArray(8), 0, 8))
        stream.stopped = false
        assertEquals(-1, stream.read())

        // Delivering the notification's saved intent must bring the mirror screen back. A second
        // consent then gives a new URL that differs from the first.
        controller.newIntent(shadowOf(notification.contentIntent).savedIntent)
        ShadowLooper.idleMainLooper()
        assertTrue(home.mirrorFragment.isVisible)
        consent()
        assertTrue(MirroringState.isMirroring)
        val again = device.calls.last().removePrefix("play ")
        assertTrue(again != url && again.startsWith("http://127.0.0.1:"))
        assertEquals(200, open(URL(again).path, "HEAD").responseCode)
    }

    private fun poll(runFor: Long, sinceProgress: Long) {
        Thread.sleep(2) // a stop's notification id is the current millisecond, so two stops need two
        // Backdates both clocks in nanoseconds. For example, poll(301, 1) puts mirroringStartTime
        // 301 s before now and streamStartTime 1 s before now.
        val now = System.nanoTime()
        MirroringState.isMirroring = true
        home.mirroringStartTime = now - runFor * 1_000_000_000
        MirroringState.streamStartTime = now - sinceProgress * 1_000_000_000
        home.checkMirroringState()
    }

    @Test
    fun watchdogStopsForLostDeviceExpiredTrialOrSdkRequest() {
        // 301 seconds of mirroring on an unpaid install must stop with TrialExpired and set
        // EXPIRY_ALERT.
        poll(301, 1)
        assertEquals(listOf("stop TrialExpired"), device.calls)
        assertTrue(prefs.getBoolean("EXPIRY_ALERT", false))
        // For a FireTV device, the same poll must end with the purchase-code command.
        device.type = "FireTV"
        poll(301, 1)
        assertEquals("command://show_purchase_code", device.calls.last())

        // A recorded purchase lets the same 301 seconds pass with no calls. The key is removed
        // afterwards so later polls run unpaid again.
        prefs.edit().putBoolean("INAPPPURCHASE", true).commit()
        device.calls.clear()
        poll(301, 1)
        assertTrue(MirroringState.isMirroring)
        assertTrue(device.calls.isEmpty())
        prefs.edit().remove("INAPPPURCHASE").commit()

        MirroringState.stopRequested.value = true
        poll(10, 1)
        assertEquals(listOf("stop StopFromSDK"), device.calls)
        MirroringState.stopRequested.value = false

        // 60 seconds since stream start is not enough after only 40 seconds of running. At 60
        // seconds of running, the device is treated as lost and dropped from the list and the
        // selection.
        poll(40, 60)
        assertTrue(MirroringState.isMirroring)
        poll(60, 60)
        assertEquals("stop DeviceLost", device.calls.last())
        assertFalse(DeviceManager.getInstance().devices.contains(device))
        assertNull(MirroringState.currentDevice.value)
        // Of the six polls, the paid one and the 40-second one kept mirroring; the other four each
        // left one notification.
        assertEquals(4, notifications().size)

        // With no current device left, the call must only set stopRequested and post nothing.
        home.stopMirroringToDevice("Again")
        assertEquals(true, MirroringState.stopRequested.value)
        assertEquals(4, notifications().size)
    }
}
