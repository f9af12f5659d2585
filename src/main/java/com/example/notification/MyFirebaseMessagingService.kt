/*
 * Receives Firebase Cloud Messaging callbacks: for each incoming message it logs the message
 * metadata, resolves a title, body, link and numeric id, and shows a notification through
 * NotificationHelper. It then writes a snapshot of that message into the "resultpath_prefs"
 * SharedPreferences file. On a token refresh it stores the new token in the same file. Both
 * callbacks share that file, and every write replaces the earlier value under the same key, so
 * only the latest message and token are kept.
 */
package com.example.notification

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Log incoming message for debugging
        Log.e("FCM_DEBUG_CALLBACK", "onMessageReceived Callback Triggered!")
        Log.e("FCM_DEBUG_CALLBACK", "Message From: ${remoteMessage.from}")
        Log.e("FCM_DEBUG_CALLBACK", "Message ID: ${remoteMessage.messageId}")
        Log.e("FCM_DEBUG_CALLBACK", "Sender ID: ${remoteMessage.senderId}")
        Log.e("FCM_DEBUG_CALLBACK", "Collapse Key: ${remoteMessage.collapseKey}")
        Log.e("FCM_DEBUG_CALLBACK", "Priority: ${remoteMessage.priority}")
        Log.e("FCM_DEBUG_CALLBACK", "Original Priority: ${remoteMessage.originalPriority}")
        Log.e("FCM_DEBUG_CALLBACK", "Data Payload: ${remoteMessage.data}")

        // Try to extract notification details
        val title = remoteMessage.notification?.title ?: remoteMessage.data["title"] ?: "New Update!"
        // Title and body are resolved in the same order: the notification block first, then the
        // matching key in the data map, then a fixed default, so a data-only message still gets
        // text.
        val body = remoteMessage.notification?.body ?: remoteMessage.data["body"] ?: "Check out the latest Sarkari Result posts."
        val url = remoteMessage.data["url"] ?: "https://jobnews.example"
        // A missing or non-numeric "id" (for example "abc") becomes 0, so every such message is
        // posted under the same id.
        val id = remoteMessage.data["id"]?.toIntOrNull() ?: 0

        // Show notification with our helper
        NotificationHelper.showPostNotification(applicationContext, id, title, body, url)

        // ==========================================
        // DEBUG LOG CAPTURE (Save to SharedPreferences)
        // ==========================================
        try {
            val sharedPref = getSharedPreferences("resultpath_prefs", MODE_PRIVATE)
            val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            
            // Classifies the payload by checking both parts, with "both" tested first; for
            // example, a notification block plus a non-empty data map gives "both", not
            // "notification".
            val payloadType = when {
                remoteMessage.notification != null && remoteMessage.data.isNotEmpty() -> "both"
                remoteMessage.notification != null -> "notification"
                remoteMessage.data.isNotEmpty() -> "data"
                else -> "empty"
            }
            
            val dataPayloadStr = remoteMessage.data.toString()

            // apply() commits in the background; the snapshot overwrites every key from the
            // previous message, and has_received_msg stays true after the first save.
            sharedPref.edit()
                .putString("last_msg_title", title)
                .putString("last_msg_body", body)
                .putString("last_msg_timestamp", timestamp)
                .putString("last_msg_payload_type", payloadType)
                .putString("last_msg_data_payload", dataPayloadStr)
                .putString("last_msg_sender_id", remoteMessage.senderId ?: "N/A")
                .putString("last_msg_message_id", remoteMessage.messageId ?: "N/A")
                .putString("last_msg_collapse_key", remoteMessage.collapseKey ?: "N/A")
                .putString("last_msg_from", remoteMessage.from ?: "N/A")
                .putString("last_msg_priority", when(remoteMessage.priority) {
                    // Maps the library's priority constants to readable labels; any other value is
                    // stored with its raw number, such as "Custom (5)".
                    RemoteMessage.PRIORITY_NORMAL -> "Normal (2)"
                    RemoteMessage.PRIORITY_HIGH -> "High (1)"
                    RemoteMessage.PRIORITY_UNKNOWN -> "Unknown (0)"
                    else -> "Custom (${remoteMessage.priority})"
                })
                .putBoolean("has_received_msg", true)
                .apply()
                
            Log.e("FCM_DEBUG_CALLBACK", "Message saved to SharedPreferences successfully.")
        } catch (e: Exception) {
            // A failed save only logs the error; the notification was already shown above, so it
            // is unaffected.
            Log.e("MyFirebaseMessaging", "Failed to save message debug logs", e)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("MyFirebaseMessaging", "Refreshed FCM token")
        // Save token into shared preferences
        val sharedPref = getSharedPreferences("resultpath_prefs", MODE_PRIVATE)
        // Only the latest token is kept under "fcm_token", replacing any earlier one.
        sharedPref.edit().putString("fcm_token", token).apply()
    }
}
