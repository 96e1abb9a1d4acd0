/*
 * Drives NotificationService through NotificationEvents.current. On creation the service must set
 * up its channel and go foreground with the current event, and each later event posts a
 * notification whose tap intent equals the first one, aimed at HomeActivity. After destroy, new
 * events must post nothing. A second case makes startForeground throw
 * ForegroundServiceStartNotAllowedException and expects notification id 2 pointing to battery
 * saver settings.
 */
package com.fentalin.app

import android.Manifest
import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import com.fentalin.app.ui.home.HomeActivity
import events.NotificationEvent
import events.NotificationEvents
import mirroring.ScreenMirroringFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val nm = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun Notification.title() = extras.getString(Notification.EXTRA_TITLE)

    @Test
    fun eachEventPostsANotificationThatOpensHome() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The event is set before the service is created, so the first foreground notification
        // must already carry it.
        NotificationEvents.current.value = NotificationEvent(ScreenMirroringFragment(), "Mirroring", "to TV")
        val c = Robolectric.buildService(NotificationService::class.java).create()
        val s = shadowOf(c.get())
        assertEquals(app.getString(R.string.channel_name), nm.notificationChannels.single().name)
        // The notification is read only after idling the main looper, so any work queued during
        // create has run.
        ShadowLooper.idleMainLooper()
        val n = s.lastForegroundNotification
        assertEquals("Mirroring", n.title())
        assertEquals("to TV", n.extras.getString(Notification.EXTRA_TEXT))
        val tap = shadowOf(n.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, tap.component!!.className)
        assertEquals(Intent.ACTION_MAIN, tap.action)
        // A later event leaves the foreground notification as it was and posts an ordinary
        // notification instead. Its contentIntent must compare equal to the first one.
        NotificationEvents.current.value = NotificationEvent(null, "Stopped", "")
        ShadowLooper.idleMainLooper()
        assertEquals("Mirroring", s.lastForegroundNotification.title())
        assertTrue(nm.allNotifications.any { it.title() == "Stopped" && it.contentIntent == n.contentIntent })
        // After destroy the service must no longer react, so an event set afterwards leaves no
        // notification titled After.
        c.destroy()
        NotificationEvents.current.value = NotificationEvent(null, "After", "")
        ShadowLooper.idleMainLooper()
        assertTrue(nm.allNotifications.none { it.title() == "After" })
    }

    @Test
    fun refusedForegroundStartShowsTheBatterySaverNotification() {
        val c = Robolectric.buildService(NotificationService::class.java)
        shadowOf(c.get()).setThrowInStartForeground(ForegroundServiceStartNotAllowedException("refused"))
        c.create()
        val n = nm.getNotification(2)
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, shadowOf(n.contentIntent).savedIntent.action)
    }
}
