// Stand-in for Firebase's RemoteMessage: Google's FCM servers can't be had here, so the host builds
// the message that FCM would deliver.
package com.google.firebase.messaging

class RemoteMessage(
    val from: String? = null,
    val messageId: String? = null,
    val senderId: String? = null,
    val collapseKey: String? = null,
    val priority: Int = PRIORITY_UNKNOWN,
    val originalPriority: Int = PRIORITY_UNKNOWN,
    val data: Map<String, String> = emptyMap(),
    val notification: Notification? = null,
) {
    class Notification(val title: String?, val body: String?)

    companion object {
        const val PRIORITY_UNKNOWN = 0
        const val PRIORITY_HIGH = 1
        const val PRIORITY_NORMAL = 2
    }
}
