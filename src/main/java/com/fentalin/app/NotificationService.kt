/*
 * Runs a foreground service that turns NotificationEvents into notifications, each opening
 * HomeActivity with an action naming a target fragment. onCreate creates the channel, builds the
 * PendingIntents, enters the foreground, and then subscribes to events. Each event goes through
 * showNotification, which either starts the foreground again or posts a new notification. When
 * Android 12 or later refuses to start the foreground, a separate notification points to battery
 * saver settings.
 */
package com.fentalin.app

import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.fentalin.app.ui.home.HomeActivity
import events.NotificationEvent
import events.NotificationEvents
import app.di.HomeFragment
import mirroring.ScreenMirroringFragment
import purchase.PurchaseFragment

class NotificationService : Service() {
    companion object {
        @JvmField
        val DEFAULT_REQUEST_CODE = 0
    }

    private val TAG=NotificationService::class.java.simpleName
    /**
     * The service never shows these fragment instances; buildNotification only matches event
     * fragments against them to pick a PendingIntent.
     */
    private val screenMirroringFragment = ScreenMirroringFragment()
    private val homeFragment = HomeFragment()
    private lateinit var purchaseFragment: PurchaseFragment
    private val channelId = "com.fentalin.app"
    private lateinit var homeFragmentIntent: PendingIntent
    private lateinit var purchaseFragmentIntent: PendingIntent
    private lateinit var screenMirroringFragmentIntent: PendingIntent
    private lateinit var nullFragmentIntent: PendingIntent
    /**
     * Builds a launcher-style intent to HomeActivity whose action is the fragment's canonical
     * class name, or ACTION_MAIN for null; for example, a ScreenMirroringFragment gives that
     * class's canonical name as the action.
     */
    private fun createPendingIntent(fragment: Fragment?): PendingIntent {
        val intent = Intent(this, HomeActivity::class.java)

        if (fragment == null) {
            intent.setAction(Intent.ACTION_MAIN) // 기본 동작 설정
        } else {
            intent.setAction(fragment::class.java.canonicalName)
        }
        intent.addCategory("android.intent.category.LAUNCHER")
        // SINGLE_TOP hands the intent to a HomeActivity already on top instead of stacking a new
        // one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        Log.d(TAG,"extra"+intent.extras)
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same action and request
        // code before this one is created.
        return PendingIntent.getActivity(
            this,
            DEFAULT_REQUEST_CODE,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private var lastTitle = ""

    /**
     * Falls back to nullFragmentIntent when the fragment is null or is not one of this service's
     * own instances, so a new fragment of a matching class still gets the default action.
     */
    private fun buildNotification(fragment: Fragment?, title: String, text: String): Notification {
            var intent=nullFragmentIntent
            if (fragment == homeFragment) {
                intent = homeFragmentIntent
                    Log.d(TAG,"homeFragmentIntent")
            } else if (fragment == purchaseFragment) {
                intent=purchaseFragmentIntent
                Log.d(TAG,"purchaseFragmentIntent")

            } else if (fragment == screenMirroringFragment) {
                intent=screenMirroringFragmentIntent
                Log.d(TAG,"screenMirroringFragmentIntent")
            }
        val notification =
            NotificationCompat.Builder(this, channelId)


                .setSmallIcon(R.drawable.app_icon)      // 아이콘 리소스 ID
                .setContentTitle(title)       // 제목
                .setContentText(text)         // 내용
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)  // 알림 우선 순위
                .setContentIntent(intent)       // 클릭 시 동작할 PendingIntent
                .setAutoCancel(true)                  // 클릭 후 알림 제거
                .build()
        return notification
    }

    /**
     * Only showNotification sets this; the startForeground call in onCreate leaves it false, so
     * the first event calls startForeground again.
     */
    private var foregroundStarted = false

    // Android 12에서 발생하는 ForegroundServiceStartNotAllowedException 처리용 함수
    private fun showBatterySaverNotification() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val intent = Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val pendingIntent = PendingIntent.getActivity(
            this,
            DEFAULT_REQUEST_CODE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.app_icon)
            .setContentTitle("Battery Saver Restriction")
            .setContentText("Is battery saver turned on? Tap to check settings.")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // The fixed ID 2 means repeated refusals replace one battery saver notification instead of
        // adding more.
        notificationManager.notify(2, notification)
    }

    private fun showNotification(fragment: Fragment?, title: String, text: String) {
        Log.d(TAG,"shownoti $title $text")
        val notification = buildNotification(fragment, title, text)
        val notificationManager = NotificationManagerCompat.from(this)

        // Without POST_NOTIFICATIONS the event is dropped silently, including the first
        // startForeground attempt.
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.POST_NOTIFICATIONS
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        if (!foregroundStarted) { // 최초 1회만 startForeground 호출
            try {
                // The ID is the current time in milliseconds truncated to Int, so it changes on
                // each call and can be negative.
                startForeground(System.currentTimeMillis().toInt(), notification)
                foregroundStarted = true
            } catch (e: Exception) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e is ForegroundServiceStartNotAllowedException) {
                    showBatterySaverNotification()
                }
            }
        } else { // Foreground로 시작되면, 그 후에는 notificationManager로 갱신
            // A new ID on each call means every event adds a notification instead of updating the
            // previous one.
            notificationManager.notify(System.currentTimeMillis().toInt(), notification)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Order matters here: the channel must exist before notifications use channelId, and the
     * lateinit PendingIntents must be set before buildNotification reads nullFragmentIntent.
     */
    override fun onCreate() {
        super.onCreate()

        purchaseFragment =PurchaseFragment()
        purchaseFragment.canReturnWithoutPurchase=false
        val name = getString(R.string.channel_name)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel(channelId, name, importance)
        mChannel.description = "description"
        mChannel.setAllowBubbles(true)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(mChannel)

        homeFragmentIntent=createPendingIntent(homeFragment)
        screenMirroringFragmentIntent=createPendingIntent(screenMirroringFragment)
        purchaseFragmentIntent=createPendingIntent(purchaseFragment)
        nullFragmentIntent=createPendingIntent(null)
         var notification =buildNotification(null,"","")

        try {
                // Enters the foreground at once with a blank notification, using ID 1 and the
                // media projection service type.
                startForeground(
                    1,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
                )
        } catch (e: Exception) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e is ForegroundServiceStartNotAllowedException) {
                showBatterySaverNotification()
            }
        }

        // observeForever has no lifecycle owner, so onDestroy must remove the observer or it keeps
        // a reference to the service.
        NotificationEvents.current.observeForever(eventObserver)
    }

    /**
     * Initialized during construction, before onCreate runs, so it is ready when onCreate
     * registers it.
     */
    private val eventObserver = Observer<NotificationEvent> { event ->
        lastTitle = event.title
        showNotification(event.fragment, event.title, event.text)
    }

    override fun onDestroy() {
        NotificationEvents.current.removeObserver(eventObserver)
        super.onDestroy()
    }

}
