package com.example

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.example.data.AppDatabase
import com.example.stubs.WordPressStandIn
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf

val app: Application get() = ApplicationProvider.getApplicationContext()

/** Starts the WordPress stand-in on a data file (the shipped sample by default) and points the app at it. */
fun startSite(file: File = File("stubs/wordpress/sample-site.json")): WordPressStandIn =
    WordPressStandIn(file).also {
        app.getSharedPreferences("resultpath_prefs", Context.MODE_PRIVATE).edit().putString("wp_base_url", it.baseUrl).commit()
    }

/** Each test is a new process on a device: drop the singletons that keep the last test's Application and database. */
fun newProcess() {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
}

/** Lets the main looper and its clock run, as on a device, until the condition holds. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}
