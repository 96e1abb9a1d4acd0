/*
 * Delivers a Firebase messaging intent and then a new-token intent to PushNotificationService
 * through its start command. It expects the service to stop itself after the message and checks
 * the four lines logged under tag FCM, in order.
 */
package com.fentalin.app

import android.content.Intent
import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushNotificationServiceTest {
    /**
     * Each call builds a new service instance with the intent, creates it and runs onStartCommand
     * with flags 0 and start id 1.
     */
    private fun deliver(intent: Intent) =
        Robolectric.buildService(PushNotificationService::class.java, intent).create().startCommand(0, 1).get()

    @Test
    fun pushMessageAndNewTokenAreHandled() {
        val extras = bundleOf("from" to "sender-1", "k" to "v", "gcm.notification.title" to "Hi", "gcm.notification.body" to "There")
        val s = deliver(Intent("com.google.firebase.MESSAGING_EVENT").putExtras(extras))
        assertTrue(shadowOf(s).isStoppedBySelf)
        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t1"))
        assertEquals(
            listOf("From: sender-1", "Message data payload: {k=v}", "Message Notification title:Hi, Body: There ", "Refreshed token"),
            ShadowLog.getLogsForTag("FCM").map { it.msg })
    }
}
