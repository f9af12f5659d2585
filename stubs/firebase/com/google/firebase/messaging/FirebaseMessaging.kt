// Stand-in for Firebase Cloud Messaging's client: Google's FCM servers can't be had here. Topic
// subscriptions are checked as FCM names them and succeed without network; the token is made once
// per install and kept in this app's preferences.
package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseMessaging private constructor(private val app: FirebaseApp) {

    fun subscribeToTopic(topic: String): Task<Void> =
        if (TOPIC_NAME.matches(topic)) Tasks.forResult(null)
        else Tasks.forException(IllegalArgumentException("Invalid topic name: $topic"))

    val token: Task<String>
        get() {
            val prefs = app.applicationContext.getSharedPreferences("firebase_messaging_stand_in", Context.MODE_PRIVATE)
            val token = prefs.getString("token", null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() }
            return Tasks.forResult(token)
        }

    companion object {
        private val TOPIC_NAME = Regex("[a-zA-Z0-9-_.~%]{1,900}")

        /** Fails when FirebaseApp was not initialized, as the real client does. */
        @JvmStatic
        fun getInstance(): FirebaseMessaging = FirebaseMessaging(FirebaseApp.getInstance())
    }
}
