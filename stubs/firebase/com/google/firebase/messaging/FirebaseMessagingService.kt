// Stand-in for Firebase's FirebaseMessagingService: Google's FCM servers can't be had here, so the
// host delivers messages and tokens by calling the callbacks itself.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
