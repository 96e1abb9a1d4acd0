/*
 * Exercises the analytics runtime through a MessageHandler feeding an AnalyticsService, and
 * through a DelayedRunnable timed on Robolectric's paused main looper. drainWorker posts a marker
 * job to the runtime's task runner and waits up to five seconds for it, failing the test
 * otherwise; it is called after each step that may hand work to that runner.
 */
package app.cast

import android.os.Bundle
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.SECONDS
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class MeasurementTest {
    private val runtime = AnalyticsRuntime(RuntimeEnvironment.getApplication())

    private fun drainWorker() {
        val done = CountDownLatch(1)
        runtime.taskRunner.post { done.countDown() }
        assertTrue(done.await(5, SECONDS))
    }

    @Test
    fun onEventLogsStampedEventOnlyWithAppId() {
        val service = AnalyticsService(runtime)
        val handler = MessageHandler(0, service)
        // An empty app id drops the event and logs a warning under the FA tag, so only the second
        // event reaches service.logged.
        handler.onEvent("", "dropped", Bundle())
        handler.onEvent("app1", "screen_view", Bundle().apply { putString("screen", "home") })
        drainWorker()
        assertEquals(1, service.logged.size)
        val (appId, event) = service.logged[0].let { it.first to it.second }
        assertEquals("app1", appId)
        assertEquals("screen_view", event.name)
        // The handler is expected to stamp the event with origin auto and a positive timestamp
        // while passing params through unchanged.
        assertEquals("auto", event.origin)
        assertEquals("home", event.params.getString("screen"))
        assertTrue(event.timestamp > 0)
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg == "AppId not known when logging event: dropped" })
    }

    @Test
    fun delayedRunnableRunsOnceWhenDueAndNotAfterCancel() {
        val runs = AtomicInteger()
        val task = object : DelayedRunnable(runtime) {
            override fun run() { runs.incrementAndGet() }
        }
        val main = shadowOf(Looper.getMainLooper())
        task.schedule(1000)
        assertTrue(task.scheduledAt > 0)
        // cancel resets scheduledAt to zero, and the task must then not run even after two
        // seconds, well past its 1000 ms delay.
        task.cancel()
        assertEquals(0L, task.scheduledAt)
        main.idleFor(Duration.ofSeconds(2))
        drainWorker()
        assertEquals(0, runs.get())

        task.schedule(1000)
        // Scheduling twice still gives a single run; at 999 ms of the 1000 ms delay nothing has
        // run, and after the run scheduledAt is back to zero.
        task.schedule(1000)
        main.idleFor(Duration.ofMillis(999))
        drainWorker()
        assertEquals(0, runs.get())
        main.idleFor(Duration.ofSeconds(2))
        drainWorker()
        assertEquals(1, runs.get())
        assertEquals(0L, task.scheduledAt)

        // A negative delay schedules nothing, so the run count stays at one.
        task.schedule(-1)
        main.idleFor(Duration.ofSeconds(2))
        drainWorker()
        assertEquals(1, runs.get())
    }
}
