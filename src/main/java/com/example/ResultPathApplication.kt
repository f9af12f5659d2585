/*
 * Process-wide startup initializes Firebase, analytics and the notification channel. It then
 * asynchronously subscribes to the all_users messaging topic and fetches the messaging token. Both
 * completion listeners record their outcome in the resultpath_prefs preferences. The subscription
 * listener stores success plus the exception's class, messages and stack trace, and the token
 * listener stores the token. Every step shares one try block, so an exception thrown synchronously
 * by any step skips the remaining steps and is only logged.
 */
package com.example

import android.app.Application
import android.util.Log
import com.example.analytics.AnalyticsHelper
import com.example.notification.NotificationHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import java.io.PrintWriter
import java.io.StringWriter

class ResultPathApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        try {
            // Must come before the FirebaseMessaging calls below, which need the default Firebase
            // app to exist.
            FirebaseApp.initializeApp(this)
            Log.d("ResultPathApp", "Firebase initialized successfully.")
            AnalyticsHelper.initialize(this)
            
            NotificationHelper.createNotificationChannel(this)

            FirebaseMessaging.getInstance().subscribeToTopic("all_users")
                .addOnCompleteListener { task ->
                    val isSuccessful = task.isSuccessful
                    // Each field falls back to "N/A" when the task has no exception, so every
                    // stored string is non-null.
                    val exceptionClass = task.exception?.javaClass?.name ?: "N/A"
                    val exceptionMessage = task.exception?.message ?: "N/A"
                    val localizedMessage = task.exception?.localizedMessage ?: "N/A"
                    // The trace is printed into an in-memory buffer; with no exception nothing is
                    // written and the buffer stays empty.
                    val stackWriter = StringWriter()
                    val printWriter = PrintWriter(stackWriter)
                    task.exception?.printStackTrace(printWriter)
                    val stackTrace = stackWriter.toString()
                    
                    Log.e("FCM_DEBUG", "FCM Subscription Completed: isSuccessful = $isSuccessful")
                    Log.e("FCM_DEBUG", "Exception Class Name: $exceptionClass")
                    Log.e("FCM_DEBUG", "Localized Message: $localizedMessage")
                    Log.e("FCM_DEBUG", "Stack Trace:\n$stackTrace")
                    Log.e("FCM_DEBUG", "task.isSuccessful = $isSuccessful")
                    Log.e("FCM_DEBUG", "task.exception?.message = ${task.exception?.message ?: "N/A"}")

                    // Each launch overwrites these keys, so they describe only the latest
                    // subscription attempt.
                    val sharedPref = getSharedPreferences("resultpath_prefs", MODE_PRIVATE)
                    sharedPref.edit()
                        .putString("fcm_subscription_result", if (isSuccessful) "SUCCESS" else "FAILED")
                        .putBoolean("fcm_sub_is_successful", isSuccessful)
                        .putString("fcm_sub_exception_class", exceptionClass)
                        .putString("fcm_sub_exception_msg", exceptionMessage)
                        .putString("fcm_sub_exception_local_msg", localizedMessage)
                        .putString("fcm_sub_exception_stack", stackTrace)
                        .putString("fcm_sub_task_exception_msg", task.exception?.message ?: "N/A")
                        .apply()

                    if (isSuccessful) {
                        Log.d("ResultPathApp", "Successfully subscribed to all_users topic.")
                    } else {
                        Log.e("ResultPathApp", "Failed to subscribe to all_users topic.", task.exception)
                    }
                }

            // This request runs independently of the subscription, and the two listeners may
            // complete in either order.
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val token = task.result
                        Log.d("ResultPathApp", "FCM Registration Token received.")
                        val sharedPref = getSharedPreferences("resultpath_prefs", MODE_PRIVATE)
                        // Only a successful fetch writes fcm_token; on failure any token stored by
                        // an earlier launch is left in place.
                        sharedPref.edit().putString("fcm_token", token).apply()
                    } else {
                        Log.w("ResultPathApp", "Fetching FCM registration token failed.", task.exception)
                    }
                }
        } catch (e: Exception) {
            // Only synchronous exceptions land here; failures inside the async tasks arrive
            // through their listeners instead.
            Log.e("ResultPathApp", "Error during app startup initialization", e)
        }
    }
}
