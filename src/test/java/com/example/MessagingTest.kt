package com.example

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.example.notification.MyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    /**
     * Must use the same preferences file that the app writes its messaging records to.
     */
    private val prefs = app.getSharedPreferences("resultpath_prefs", Context.MODE_PRIVATE)

    @Test
    fun applicationStartSubscribesAndKeepsToken() {
        // Subscription and token arrive asynchronously after the application starts, so the test
        // idles until both keys appear.
        idleUntil { prefs.contains("fcm_subscription_result") && prefs.contains("fcm_token") }
        assertEquals("SUCCESS", prefs.getString("fcm_subscription_result", null))
        assertEquals(true, prefs.getBoolean("fcm_sub_is_successful", false))
        assertNotNull(NotificationManagerCompat.from(app).getNotificationChannel("resultpath_updates"))
    }

    @Test
    fun messagesPostNotificationsThatOpenTheirUrls() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // Data-only, high-priority message: it should be recorded as payload type data with
        // priority text High (1).
        service.onMessageReceived(RemoteMessage(
            priority = RemoteMessage.PRIORITY_HIGH,
            data = mapOf("title" to "Exam result out", "body" to "Check now", "url" to "https://jobnews.example/a", "id" to "7")
        ))
        assertEquals("data", prefs.getString("last_msg_payload_type", null))
        assertEquals("High (1)", prefs.getString("last_msg_priority", null))
        // Carries both data and a notification block; the expected title and text come from the
        // notification block, not from the data title.
        service.onMessageReceived(RemoteMessage(
            data = mapOf("title" to "Data title", "url" to "https://jobnews.example/b", "id" to "8"),
            notification = RemoteMessage.Notification("Admit card", "Download it")
        ))
        assertEquals("both", prefs.getString("last_msg_payload_type", null))

        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Each notification's id is the message's id field, and its tap intent must open
        // MainActivity with the message URL as OPEN_URL.
        for ((id, title, url) in listOf(Triple(7, "Exam result out", "/a"), Triple(8, "Admit card", "/b"))) {
            val notification = manager.getNotification(id)
            assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE))
            val intent = shadowOf(notification.contentIntent).savedIntent
            assertEquals(MainActivity::class.java.name, intent.component?.className)
            assertEquals("https://jobnews.example$url", intent.getStringExtra("OPEN_URL"))
        }
        assertEquals("Download it", manager.getNotification(8).extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun newTokenIsStored() {
        // The service is expected to store the new token under fcm_token, replacing any earlier
        // one.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken("token-2")
        assertEquals("token-2", prefs.getString("fcm_token", null))
    }
}
