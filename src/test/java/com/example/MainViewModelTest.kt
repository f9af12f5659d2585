package com.example

import com.example.ui.MainViewModel
import com.example.ui.PostsUiState
import com.example.ui.QuickLinkItem
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    /**
     * The site starts (and writes wp_base_url) before newProcess clears the singletons. It is a
     * var because pagesAppendUntilTheLastOne swaps in a site built on its own data file.
     */
    private var site = startSite().also { newProcess() }
    /**
     * Hosts flow collectors that some tests need; stop cancels it so no collector outlives its
     * test.
     */
    private val scope = MainScope()

    @After
    fun stop() {
        scope.cancel()
        site.close()
    }

    private fun viewModel() = MainViewModel(app)

    /**
     * Runs the looper until the state leaves Loading; if it ends in Error instead, the cast throws
     * and fails the test.
     */
    private fun loaded(vm: MainViewModel): PostsUiState.Success {
        idleUntil { vm.postsUiState.value !is PostsUiState.Loading }
        return vm.postsUiState.value as PostsUiState.Success
    }

    private fun ids(state: PostsUiState.Success) = state.posts.map { it.id }

    @Test
    fun feedKeepsLastWeekAndReportsServerFailure() {
        assertEquals(listOf(11, 12, 13, 14, 15), ids(loaded(viewModel())))

        site.close()
        val failed = viewModel()
        idleUntil { failed.postsUiState.value is PostsUiState.Error }
        assertTrue((failed.postsUiState.value as PostsUiState.Error).message.contains("127.0.0.1"))
    }

    @Test
    fun pagesAppendUntilTheLastOne() {
        site.close()
        val posts = (1..60).joinToString { """{"id": $it, "title": "Post $it"}""" }
        site = startSite(File.createTempFile("site", ".json").apply { writeText("""{"posts": [$posts]}""") })
        val vm = viewModel()
        assertTrue(loaded(vm).hasMore)

        vm.fetchPosts(2)
        idleUntil { loaded(vm).currentPage == 2 }
        assertEquals(60, loaded(vm).posts.size)
        assertTrue(loaded(vm).hasMore)

        // WordPress refuses a page past the last one: the list stays and paging stops.
        vm.fetchPosts(3)
        idleUntil { !loaded(vm).hasMore }
        assertEquals(60, loaded(vm).posts.size)

        // A second pull while the first is still loading replaces it: the list stays, refreshing.
        vm.refreshPosts()
        // Checked before any idling, so isRefreshing must already be set synchronously; after the
        // refresh, only page 1 (30 posts) remains.
        vm.refreshPosts()
        assertTrue(loaded(vm).isRefreshing)
        idleUntil { !loaded(vm).isRefreshing }
        assertEquals(30, loaded(vm).posts.size)
    }

    @Test
    fun categoriesFilterBySiteCategoryOrFallbackId() {
        val vm = viewModel()
        loaded(vm)
        vm.selectCategory("Result")
        idleUntil { ids(loaded(vm)) == listOf(12) }
        // Selection by name resolves to the site's category id 5, and only post 12 is in it.
        assertEquals(5, vm.selectedCategory.value?.id)

        // The site has no such category: the fallback id 10 still filters, with no date limit.
        vm.selectCategory("Important Updates")
        idleUntil { ids(loaded(vm)) == listOf(10) }
        assertEquals(10, vm.selectedCategory.value?.id)
    }

    @Test
    fun searchPutsTitleMatchesFirst() {
        val vm = viewModel()
        vm.searchPosts("result")
        // isSearching turns on synchronously, before the looper runs.
        assertTrue(vm.isSearching.value)
        idleUntil { !vm.isSearching.value }
        assertEquals(listOf(12, 11), vm.searchResults.value.map { it.id })

        vm.searchPosts(" ")
        // A blank query clears the results at once, with no idling.
        assertTrue(vm.searchResults.value.isEmpty())
    }

    @Test
    fun recentSearchesKeepOrderAndLimitAcrossViewModels() {
        val vm = viewModel()
        (1..11).forEach { vm.addRecentSearch("query $it") }
        vm.addRecentSearch("query 5")
        vm.removeRecentSearch("query 11")
        val expected = listOf("query 5", "query 10", "query 9", "query 8", "query 7", "query 6", "query 4", "query 3", "query 2")
        assertEquals(expected, vm.recentSearches.value)
        // A fresh ViewModel reads the same list, so the searches must outlive the ViewModel.
        assertEquals(expected, viewModel().recentSearches.value)
    }

    @Test
    fun bookmarksFollowToggles() {
        val vm = viewModel()
        // Collecting both flows keeps their values following the database while the test reads
        // .value.
        scope.launch { vm.bookmarkedPosts.collect {} }
        scope.launch { vm.bookmarkedIds.collect {} }
        val post = loaded(vm).posts.first { it.id == 12 }
        // Categories must be loaded first, since the bookmark's categoryName is expected to be
        // filled from them.
        idleUntil { vm.categoriesState.value.isNotEmpty() }

        vm.toggleBookmark(post)
        idleUntil { 12 in vm.bookmarkedIds.value && vm.bookmarkedPosts.value.any { it.id == 12 } }
        val bookmark = vm.bookmarkedPosts.value.first { it.id == 12 }
        assertEquals("Result", bookmark.categoryName)

        // Toggling the stored bookmark rather than the feed post must remove it as well.
        vm.toggleBookmark(bookmark)
        idleUntil { 12 !in vm.bookmarkedIds.value && vm.bookmarkedPosts.value.none { it.id == 12 } }
    }

    @Test
    fun quickLinksSkipSiteFiles() {
        val vm = viewModel()
        idleUntil { vm.quickLinks.value.isNotEmpty() && !vm.quickLinksLoading.value }
        assertEquals(
            listOf(QuickLinkItem("SSC Official Site", "https://ssc.gov.in"), QuickLinkItem("Railway Recruitment Boards", "https://www.rrbcdg.gov.in")),
            vm.quickLinks.value
        )
    }
}
