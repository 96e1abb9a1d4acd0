package com.fentalin.app

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class PushNotificationService: FirebaseMessagingService() {

    //메시지를 받으면 호출되는 메소드
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // 메시지 내용(Data payload)
        Log.d("FCM", "From: ${remoteMessage.from}")
        // Payloads are only logged; nothing is stored or shown.
        Log.d("FCM", "Message data payload: ${remoteMessage.data}")
        // 메시지 알림(Notifications payload)
        remoteMessage.notification?.let {
            Log.d("FCM", "Message Notification title:${it.title}, Body: ${it.body} ")
        }

    }
    // 새로운 토큰이 생성되었을 때 호출된다
    override fun onNewToken(token: String) {
        // The token itself is neither logged nor sent anywhere here.
        Log.d("FCM", "Refreshed token")
    }
}
