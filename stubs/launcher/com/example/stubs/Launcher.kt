// The app's start here, where Robolectric is the device: starts the WordPress stand-in with a data
// file (-Dsite=..., the sample site by default), points the app at it, launches MainActivity (with
// -Durl=... as its OPEN_URL), waits for the splash and the feed, then prints the screen's texts and
// writes target/screen.png. Not a test: only `mvn -q -Pstart test` runs it.
package com.example.stubs

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.MainActivity
import com.example.startSite
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        startSite(File(System.getProperty("site") ?: "stubs/wordpress/sample-site.json")).use {
            val intent = Intent(app, MainActivity::class.java)
            System.getProperty("url")?.let { intent.putExtra("OPEN_URL", it) }
            ActivityScenario.launch<MainActivity>(intent).use { scenario ->
                shadowOf(app).nextStartedActivity?.let { println("Opened: ${it.action} ${it.dataString}") }
                val loading = SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo.Indeterminate)
                // The main screen is up once its navigation shows, and the feed is in once no spinner turns.
                compose.waitUntil(20_000) {
                    compose.onAllNodes(hasText("Home")).fetchSemanticsNodes().isNotEmpty() &&
                        compose.onAllNodes(loading).fetchSemanticsNodes().isEmpty()
                }
                fun texts(node: SemanticsNode): List<String> =
                    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
                texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach(::println)
                scenario.onActivity { activity ->
                    val view = activity.window.decorView
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(bitmap))
                    File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                }
                println("Screen written to target/screen.png")
            }
        }
    }
}
