/*
 * On creation the activity logs an app-open event, starts ads, ensures the notification channel
 * and opens any OPEN_URL extra through openArticle. It then renders a typewriter splash followed
 * by the main UI inside the app theme. The dark-theme flag lives in Compose state seeded from
 * app_prefs and is written back whenever MainApp toggles it. Intents reaching an existing instance
 * go to onNewIntent, which handles OPEN_URL the same way.
 */
package com.example

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.example.ads.AdMobManager
import com.example.analytics.AnalyticsHelper
import com.example.notification.NotificationHelper
import com.example.ui.theme.MyApplicationTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        
        // Log app open event
        AnalyticsHelper.logAppOpen()

        // Initialize ads
        AdMobManager.initialize(this)

        // Ensure notification channel is created right on startup
        NotificationHelper.createNotificationChannel(this)

        // Handle intent extras on startup
        val initialUrl = intent?.getStringExtra("OPEN_URL")
        // An absent or empty OPEN_URL extra is ignored. onCreate runs again on recreation with the
        // same intent; saved state then shows the extra was already handled.
        if (savedInstanceState == null && !initialUrl.isNullOrEmpty()) {
            openArticle(this, initialUrl)
        }

        // The toggle lambda below writes to this same preferences file under the key read at
        // startup.
        val sharedPref = getSharedPreferences("app_prefs", MODE_PRIVATE)

        setContent {
            // remember keeps the flag across recompositions; after recreation it is read again
            // from preferences, so the last toggle persists.
            var isDarkTheme by remember { mutableStateOf(sharedPref.getBoolean("is_dark_theme", false)) }
            // Plain remember is not saved state, so the splash plays again whenever the activity
            // is recreated, for example after rotation.
            var showSplash by remember { mutableStateOf(true) }

            MyApplicationTheme(isDarkTheme) {
                if (showSplash) {
                    TypewriterSplashScreen(
                        onFinished = { showSplash = false }
                    )
                } else {
                    MainApp(
                        isDarkTheme = isDarkTheme,
                        onToggleTheme = {
                            val newTheme = !isDarkTheme
                            isDarkTheme = newTheme
                            sharedPref.edit().putBoolean("is_dark_theme", newTheme).apply()
                        }
                    )
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return this one instead of the
        // launch intent.
        setIntent(intent)
        val url = intent.getStringExtra("OPEN_URL")
        if (!url.isNullOrEmpty()) {
            openArticle(this, url)
        }
    }
}
