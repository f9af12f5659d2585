/*
 * Robolectric UI tests that start MainActivity through ActivityController and drive its Compose UI
 * with an empty compose rule, which attaches to whatever activity gets launched. Each test
 * instance starts its own site with startSite and closes it after the test. The helpers poll the
 * semantics tree while advancing the main looper, and openedUrl pops the next activity the app
 * started, so a tap can be checked against the url it viewed.
 */
package com.example

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * createEmptyComposeRule sets no content of its own; it reads the composition of the activity
     * that launch builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val site = startSite()

    @After
    fun stop() = site.close()

    /**
     * Every launch calls newProcess first and returns only once some node shows Home, so test
     * steps start from a rendered navigation bar.
     */
    private fun launch(intent: Intent = Intent(app, MainActivity::class.java)): ActivityController<MainActivity> {
        newProcess()
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { waitFor("Home") }
    }

    private fun shows(text: String, substring: Boolean): Boolean {
        // Idling 20ms of main-looper time lets delays and posted work advance between polls before
        // the tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        return compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitFor(text: String) = compose.waitUntil(10_000) { shows(text, substring = true) }

    /**
     * waitForNo matches whole texts only, so it waits for the exact text to disappear while longer
     * texts containing it may remain; both waits give up after 10 seconds.
     */
    private fun waitForNo(text: String) = compose.waitUntil(10_000) { !shows(text, substring = false) }

    /**
     * nextStartedActivity removes the intent it returns, so each call checks the following view
     * request.
     */
    private fun openedUrl() = shadowOf(app).nextStartedActivity
        .also { assertEquals(Intent.ACTION_VIEW, it.action) }.dataString

    @Test
    fun openUrlExtraOpensArticleThenMainScreenShows() {
        val controller = launch(Intent(app, MainActivity::class.java).putExtra("OPEN_URL", "https://jobnews.example/first"))
        assertEquals("https://jobnews.example/first", openedUrl())
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { "article_open" in it.msg && "/first" in it.msg })
        // A second OPEN_URL delivered to the running activity must open as well, not only the one
        // in the launch intent.
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("OPEN_URL", "https://jobnews.example/second"))
        assertEquals("https://jobnews.example/second", openedUrl())
    }

    @Test
    fun themeToggleIsKeptForTheNextLaunch() {
        launch()
        compose.onNodeWithText("Light mode").performClick()
        compose.onNodeWithText("Dark mode").assertExists()
        // The choice is stored as is_dark_theme in app_prefs, and the second launch must read it
        // back.
        assertTrue(app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getBoolean("is_dark_theme", false))
        launch()
        waitFor("Dark mode")
    }

    @Test
    fun feedPostCanBeBookmarked() {
        launch()
        waitFor("SSC CHSL Tier 1 Result Declared")
        compose.onNodeWithText("Old Notice", substring = true).assertDoesNotExist()
        // hasContentDescription matches the whole description by default, so Remove bookmark
        // buttons are not counted; index 1 is the second unsaved post.
        compose.onAllNodes(hasContentDescription("Bookmark"))[1].performClick()
        compose.onNodeWithText("Bookmarks").performClick()
        // Result · begins a bookmark subtitle, category then date, so this waits for the saved row
        // to appear.
        waitFor("Result · ")
        compose.onNodeWithText("SSC CHSL Tier 1 Result Declared").performClick()
        assertTrue(openedUrl()!!.endsWith("?p=12"))
    }

    @Test
    fun categoryChipShowsItsPosts() {
        launch()
        waitFor("Railway Group D")
        compose.onNodeWithText("Answer Key").performClick()
        waitFor("State Police Constable Answer Key")
        // The filtered feed must drop a post that the unfiltered feed showed.
        waitForNo("SSC CHSL Tier 1 Result Declared")
    }

    @Test
    fun searchShowsResultsAndRecentSearches() {
        launch()
        compose.onNodeWithText("Search").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("admit")
        waitFor("Bank PO Admit Card Released")
        // The Search key stores the typed query as a recent search, which the cleared field then
        // lists.
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.onNode(hasSetTextAction()).performTextReplacement("")
        waitFor("admit")
        compose.onNodeWithContentDescription("Remove admit").performClick()
        // Exact matching ignores result titles that merely contain admit.
        waitForNo("admit")
    }

    @Test
    fun dismissedAlertLeaves() {
        launch()
        compose.onNodeWithText("Alerts").performClick()
        compose.onAllNodes(hasContentDescription("Dismiss"))[1].performClick()
        waitForNo("SSC CGL 2026 Notification Out")
        compose.onNodeWithText("UGC NET June 2026 Result Declared").assertExists()
    }

    @Test
    fun linksOpenTheirSites() {
        launch()
        compose.onNodeWithText("Links").performClick()
        waitFor("SSC Official Site")
        compose.onNodeWithText("Notice PDF").assertDoesNotExist()
        compose.onNodeWithText("Railway Recruitment Boards").performClick()
        assertEquals("https://www.rrbcdg.gov.in", openedUrl())
        // The service cards sit below the quick links, so the list is scrolled until the wanted
        // card is composed.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("UPSC"))
        compose.onNodeWithText("UPSC").performClick()
        assertEquals("https://upsc.gov.in", openedUrl())
    }
}
