/*
 * Holds the screen state for a post feed, categories, search, bookmarks, recent searches,
 * notifications and quick links, each exposed as a read-only StateFlow backed by a private
 * MutableStateFlow. On creation it reads saved searches, sets the notification list, loads
 * categories and then page 1 of posts, fetches quick links and starts a 15-minute refresh loop.
 * Category selection, refresh and paging all go through fetchPosts, which cancels a running page-1
 * load and uses isPageLoading to drop overlapping later-page requests. Search cancels its previous
 * job and waits 300 ms before querying the repository and ranking the results, while bookmark
 * lists come straight from repository flows.
 */
package com.example.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.analytics.AnalyticsHelper
import com.example.data.BookmarkedPost
import com.example.data.PostRepository
import com.example.data.WpCategory
import com.example.data.WpPost
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Extends AndroidViewModel so the Application can build the repository and open SharedPreferences;
 * every coroutine here runs in viewModelScope and is cancelled when the view model is cleared.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = PostRepository(application)

    // UI States
    private val _postsUiState = MutableStateFlow<PostsUiState>(PostsUiState.Loading)
    val postsUiState: StateFlow<PostsUiState> = _postsUiState.asStateFlow()

    private val _categoriesState = MutableStateFlow<List<WpCategory>>(emptyList())
    val categoriesState: StateFlow<List<WpCategory>> = _categoriesState.asStateFlow()

    /**
     * Besides null, a fallback category built in selectCategory with id 0 also ends up unfiltered,
     * because fetchPosts only sends positive ids.
     */
    private val _selectedCategory = MutableStateFlow<WpCategory?>(null) // Null means all categories
    val selectedCategory: StateFlow<WpCategory?> = _selectedCategory.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _searchResults = MutableStateFlow<List<WpPost>>(emptyList())
    val searchResults: StateFlow<List<WpPost>> = _searchResults.asStateFlow()

    /**
     * Set true when a search job starts and cleared only by a job that finishes while still
     * active, so a cancelled search leaves the flag to the newer one that replaced it.
     */
    private val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching.asStateFlow()

    // Recent searches saved locally
    private val _recentSearches = MutableStateFlow<List<String>>(emptyList())
    val recentSearches: StateFlow<List<String>> = _recentSearches.asStateFlow()

    // Bookmarked posts
    val bookmarkedPosts: StateFlow<List<BookmarkedPost>> = repository.getAllBookmarks()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Both bookmark flows keep collecting from the repository for 5 s after the last subscriber
     * leaves, so a quick configuration change does not restart them; until the first emission they
     * hold an empty list.
     */
    val bookmarkedIds: StateFlow<List<Int>> = repository.getBookmarkedIds()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Notification history
    private val _notifications = MutableStateFlow<List<NotificationItem>>(emptyList())
    val notifications: StateFlow<List<NotificationItem>> = _notifications.asStateFlow()

    // Quick Links State
    private val _quickLinks = MutableStateFlow<List<QuickLinkItem>>(emptyList())
    val quickLinks: StateFlow<List<QuickLinkItem>> = _quickLinks.asStateFlow()

    private val _quickLinksLoading = MutableStateFlow(false)
    val quickLinksLoading: StateFlow<Boolean> = _quickLinksLoading.asStateFlow()

    private val sharedPrefs = application.getSharedPreferences("resultpath_prefs", Context.MODE_PRIVATE)

    // List of standard categories shown
    val standardCategoryNames = listOf(
        "Latest Jobs",
        "Result",
        "Admit Card",
        "Admission",
        "Answer Key",
        "Syllabus",
        "Scholarship",
        "Important Updates"
    )

    /**
     * Each holds the most recently launched job so the next search or page-1 load can cancel it
     * before starting its own.
     */
    private var searchJob: Job? = null
    private var fetchJob: Job? = null

    /**
     * Recent searches and notifications are set synchronously; the other three calls each launch
     * their own coroutine, so they run independently of one another.
     */
    init {
        loadRecentSearches()
        loadNotifications()
        loadCategoriesAndPosts()
        fetchQuickLinks()
        startAutoRefreshTimer()
    }

    private fun startAutoRefreshTimer() {
        viewModelScope.launch {
            // The loop lives as long as viewModelScope; delay suspends for 900,000 ms and ends
            // with an exception when the scope is cancelled, so the first timed refresh happens 15
            // minutes after creation.
            while (true) {
                // Refresh posts and quick links every 15 minutes
                delay(15 * 60 * 1000L) // 15 minutes
                // A refresh keeps the current list on screen with isRefreshing set instead of
                // switching to Loading.
                refreshPosts()
                fetchQuickLinks()
            }
        }
    }

    /**
     * Categories are awaited before page 1 is requested, so selectCategory and toggleBookmark can
     * match against them; a failed fetch leaves the list empty and selectCategory then builds
     * fallback categories.
     */
    private fun loadCategoriesAndPosts() {
        viewModelScope.launch {
            _postsUiState.value = PostsUiState.Loading
            try {
                // Load categories
                val cats = repository.fetchCategories()
                _categoriesState.value = cats
            } catch (e: Exception) {
                // Ignore, fallback to default category structure
            }

            // Fetch initial posts
            fetchPosts(page = 1)
        }
    }

    fun selectCategory(categoryName: String?) {
        viewModelScope.launch {
            if (categoryName == null) {
                _selectedCategory.value = null
            } else {
                // Search categories state for matching name (case insensitive)
                val matched = _categoriesState.value.firstOrNull { 
                    // The first category wins where either name contains the other or the
                    // slugified name contains the slug, so list order decides ties; for example
                    // "Result" matches a category named "Results" because "Results" contains
                    // "Result".
                    it.name.contains(categoryName, ignoreCase = true) || 
                    categoryName.contains(it.name, ignoreCase = true) ||
                    getFriendlyCategorySlug(categoryName).contains(it.slug, ignoreCase = true)
                }
                
                if (matched != null) {
                    _selectedCategory.value = matched
                } else {
                    // If category not returned by the active WP API, map to our friendly fallbacks
                    val safeCat = WpCategory(
                        id = getFallbackCategoryId(categoryName),
                        name = categoryName,
                        slug = getFriendlyCategorySlug(categoryName)
                    )
                    _selectedCategory.value = safeCat
                }
            }
            // Refresh posts list immediately based on new category selection
            fetchPosts(page = 1)
        }
    }

    /**
     * Only spaces are replaced, e.g. "Answer Key" becomes "answer-key".
     */
    private fun getFriendlyCategorySlug(name: String): String {
        return name.lowercase(Locale.ROOT).replace(" ", "-")
    }

    /**
     * Branches are checked top to bottom and the first match wins, so "Scholarship Result" returns
     * 5 because "result" is tested before "scholarship"; an unmatched name returns 0.
     */
    private fun getFallbackCategoryId(name: String): Int {
        return when {
            name.lowercase(Locale.ROOT).contains("latest job") || name.lowercase(Locale.ROOT).contains("latest-job") -> 4
            name.lowercase(Locale.ROOT).contains("result") -> 5
            name.lowercase(Locale.ROOT).contains("admit card") || name.lowercase(Locale.ROOT).contains("admit-card") -> 6
            name.lowercase(Locale.ROOT).contains("answer key") || name.lowercase(Locale.ROOT).contains("answer-key") || name.lowercase(Locale.ROOT).contains("answerkey") -> 7
            name.lowercase(Locale.ROOT).contains("syllabus") -> 8
            name.lowercase(Locale.ROOT).contains("admission") -> 9
            name.lowercase(Locale.ROOT).contains("scholarship") || name.lowercase(Locale.ROOT).contains("yojana") -> 11
            name.lowercase(Locale.ROOT).contains("jankari") || name.lowercase(Locale.ROOT).contains("important") -> 10
            name.lowercase(Locale.ROOT).contains("upcoming") -> 12
            else -> 0
        }
    }

    /**
     * Set true when a load job starts and reset by that job only if it was not cancelled;
     * fetchPosts resets it directly when a page-1 load replaces a running one.
     */
    private var isPageLoading = false

    fun fetchPosts(page: Int, isRefresh: Boolean = false) {
        // Guard against concurrent page-load requests
        if (page > 1 && isPageLoading) return
        
        // Page 1 is never blocked: it cancels whatever load is running and clears the flag, so a
        // category switch always wins over a pending next-page load.
        if (page == 1) {
            fetchJob?.cancel()
            isPageLoading = false
        }
        
        fetchJob = viewModelScope.launch {
            isPageLoading = true
            // Captured before any state change so a later page is appended to the list as it stood
            // when the load began.
            val currentState = _postsUiState.value
            
            // A refresh only marks an existing Success as refreshing and leaves Loading or Error
            // untouched until the result arrives; a normal page-1 load shows Loading, and later
            // pages keep the list visible while loading.
            if (isRefresh) {
                if (currentState is PostsUiState.Success) {
                    _postsUiState.value = currentState.copy(isRefreshing = true)
                }
            } else {
                if (page == 1) {
                    _postsUiState.value = PostsUiState.Loading
                }
            }

            try {
                // Only positive category ids are sent as a filter
                val selected = _selectedCategory.value
                // Null or a non-positive id both mean the request carries no category filter.
                val catId = if (selected != null && selected.id > 0) {
                    selected.id.toString()
                } else {
                    null
                }
                
                val fetchedPosts = repository.fetchPosts(page, catId)
                
                // For Latest Updates (catId == null), filter to show only the most recent 1 week of articles
                val filteredPosts = if (catId == null) {
                    // The one-week filter applies only to the unfiltered feed; category feeds show
                    // every fetched post.
                    fetchedPosts.filter { isPostWithinOneWeek(it.date) }
                } else {
                    fetchedPosts
                }

                // hasMore counts the posts before date filtering, so a page of 30 posts of which
                // 25 are older than a week still reports more pages even though only 5 are shown.
                if (page == 1) {
                    _postsUiState.value = PostsUiState.Success(
                        posts = filteredPosts,
                        currentPage = 1,
                        hasMore = fetchedPosts.size >= 30,
                        isRefreshing = false
                    )
                } else {
                    // If the state was not Success when this later-page load started, its result
                    // is dropped.
                    if (currentState is PostsUiState.Success) {
                        _postsUiState.value = PostsUiState.Success(
                            posts = currentState.posts + filteredPosts,
                            currentPage = page,
                            hasMore = fetchedPosts.size >= 30,
                            isRefreshing = false
                        )
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so a cancelled load ends quietly instead of being shown as an Error.
                throw e
            } catch (e: Exception) {
                // A page-1 failure replaces the list with an Error that carries the exception's
                // localized message or a default text.
                if (page == 1) {
                    _postsUiState.value = PostsUiState.Error(
                        message = e.localizedMessage ?: "Network error occurred. Tap to retry."
                    )
                } else {
                    if (currentState is PostsUiState.Success) {
                        // Set hasMore to false on error so the infinite scroll doesn't spam offline errors
                        _postsUiState.value = currentState.copy(hasMore = false, isRefreshing = false)
                    }
                }
            } finally {
                // A cancelled load was replaced by a newer one, which owns the flag now.
                if (isActive) isPageLoading = false
            }
        }
    }

    fun refreshPosts() {
        fetchPosts(page = 1, isRefresh = true)
    }

    /**
     * Stores the query, cancels any pending search, and for a blank query clears the results right
     * away without logging or touching the network.
     */
    fun searchPosts(query: String) {
        _searchQuery.value = query
        searchJob?.cancel()
        if (query.isBlank()) {
            _searchResults.value = emptyList()
            _isSearching.value = false
            return
        }

        // Logged on every non-blank call, including calls whose search is later cancelled by the
        // debounce.
        AnalyticsHelper.logSearchUsed(query)

        // If another call arrives within 300 ms, this job is cancelled during the delay, so only
        // the last query in a burst reaches the network.
        searchJob = viewModelScope.launch {
            _isSearching.value = true
            
            // Debounce search 300ms
            delay(300)

            try {
                // Try network full-site search
                val networkResult = repository.fetchPosts(search = query, page = 1)
                
                // Contextual relevance sorting (best matching queries at top)
                val sorted = networkResult.sortedByDescending { post ->
                    var score = 0
                    // The title is the rendered HTML, lowercased with Locale.ROOT so ranking does
                    // not depend on the device language.
                    val titleRendered = post.title.rendered.lowercase(Locale.ROOT)
                    val queryTerms = query.lowercase(Locale.ROOT).trim()
                    
                    // High relevance if title contains the exact query term
                    if (titleRendered.contains(queryTerms)) {
                        // An exact phrase match in the title scores 100 and skips the word check;
                        // e.g. query "ssc cgl" against title "SSC CGL Notice" gives 100, plus 5 if
                        // the excerpt also has the phrase.
                        score += 100
                    } else {
                        // medium relevance if title contains words of the query
                        val wordParts = queryTerms.split(Regex("\\s+")).filter { it.length > 1 }
                        // Without the full phrase, each query word longer than one character found
                        // in the title adds 10, so "cgl by ssc" against "SSC CGL Notice" scores
                        // 20; sortedByDescending is stable, so equal scores keep the server order.
                        for (part in wordParts) {
                            if (titleRendered.contains(part)) {
                                score += 10
                            }
                        }
                    }
                    
                    // Lower relevance if summary contains the query
                    val excerptRendered = post.excerpt.rendered.lowercase(Locale.ROOT)
                    if (excerptRendered.contains(queryTerms)) {
                        score += 5
                    }
                    
                    score
                }
                
                _searchResults.value = sorted
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any failure other than cancellation shows an empty result list.
                _searchResults.value = emptyList()
            } finally {
                if (isActive) _isSearching.value = false
            }
        }
    }

    /**
     * Moves the query to the front and keeps at most ten, e.g. [a, b, c] plus "b" gives [b, a, c];
     * the duplicate check is case-sensitive, so "SSC" and "ssc" are both kept.
     */
    fun addRecentSearch(query: String) {
        if (query.isBlank()) return
        val current = _recentSearches.value.toMutableList()
        current.remove(query) // remove old if duplicate
        current.add(0, query) // put at top
        val limited = current.take(10) // keep top 10
        _recentSearches.value = limited
        saveRecentSearches(limited)
    }

    /**
     * Removes every entry equal to the query and saves the shorter list.
     */
    fun removeRecentSearch(query: String) {
        val current = _recentSearches.value.filter { it != query }
        _recentSearches.value = current
        saveRecentSearches(current)
    }

    /**
     * Entries are stored newline-joined; empty pieces are dropped, and a missing key gives an
     * empty list.
     */
    private fun loadRecentSearches() {
        val saved = sharedPrefs.getString("recent_searches", null)
        _recentSearches.value = saved?.split("\n")?.filter { it.isNotEmpty() } ?: emptyList()
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    private fun saveRecentSearches(list: List<String>) {
        // Entries are stored one a line, newest first, so the order survives a relaunch.
        sharedPrefs.edit()
            .putString("recent_searches", list.joinToString("\n"))
            .apply()
    }

    /**
     * Looks up bookmark status in the repository rather than in bookmarkedIds, so it works even
     * when nothing is collecting that flow.
     */
    fun toggleBookmark(post: WpPost) {
        viewModelScope.launch {
            val exists = repository.isBookmarked(post.id)
            if (exists) {
                repository.removeBookmarkById(post.id)
            } else {
                // Try to match category name based on state categories
                val matchedCat = _categoriesState.value.firstOrNull { 
                    post.categories?.contains(it.id) == true 
                }
                val catName = matchedCat?.name ?: "Latest Updates"
                
                val bookmark = BookmarkedPost(
                    id = post.id,
                    title = post.title.rendered,
                    excerpt = post.excerpt.rendered,
                    content = post.content.rendered,
                    date = post.date,
                    link = post.link,
                    imageUrl = post.imageUrl,
                    categoryName = catName
                )
                repository.addBookmark(bookmark)
                // Logged only when a bookmark is added, not when one is removed.
                AnalyticsHelper.logBookmarkAdded(post.id, post.title.rendered)
            }
        }
    }

    /**
     * A BookmarkedPost is already stored, so this overload only removes it.
     */
    fun toggleBookmark(post: BookmarkedPost) {
        viewModelScope.launch {
            repository.removeBookmarkById(post.id)
        }
    }

    /**
     * Sets a fixed list of three items on every creation; clearNotification filters only this
     * in-memory list, so cleared items reappear when the view model is recreated.
     */
    private fun loadNotifications() {
        val mockNotificationHistory = listOf(
            NotificationItem(101, "UP Police Constable Admit Card 2026", "UP Police Recruitment Board has released the constable physical test admit card. Download now!", "Today, 08:30 AM", "https://news.example"),
            NotificationItem(102, "SSC CGL 2026 Notification Out", "Staff Selection Commission has released the CGL 2026 recruitment notice. Apply online for 15000+ posts.", "Yesterday", "https://news.example"),
            NotificationItem(103, "UGC NET June 2026 Result Declared", "National Testing Agency has announced UGC NET June session exam results. Check scorecard here.", "2 days ago", "https://news.example")
        )
        _notifications.value = mockNotificationHistory
    }

    fun clearNotification(id: Int) {
        _notifications.value = _notifications.value.filter { it.id != id }
    }

    /**
     * Cuts an ISO value like yyyy-MM-ddTHH:mm:ss at "T" and parses the day as midnight in the
     * device's time zone; the post is kept when it is at most 604,800,000 ms old and at most 12
     * hours ahead, and a null parse result also keeps it.
     */
    private fun isPostWithinOneWeek(dateStr: String): Boolean {
        return try {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val parsedDate = format.parse(dateStr.substringBefore("T")) ?: return true
            val diffMillis = System.currentTimeMillis() - parsedDate.time
            val oneWeekMillis = 7L * 24 * 60 * 60 * 1000
            // Must not be older than 1 week, nor more than 12 hours in the future
            diffMillis <= oneWeekMillis && diffMillis >= -12L * 60 * 60 * 1000
        } catch (e: Exception) {
            // On parse failure, show the post rather than dropping it
            true
        }
    }

    /**
     * On success the links are replaced only when the page exists; a missing page or a failure
     * keeps the current links, and the loading flag is always cleared in finally.
     */
    fun fetchQuickLinks() {
        viewModelScope.launch {
            _quickLinksLoading.value = true
            try {
                // Fetch the page 'result-path-quick-links' by slug
                val pages = repository.fetchPageBySlug("result-path-quick-links")
                val matchedPage = pages.firstOrNull()
                if (matchedPage != null) {
                    val parsed = parseQuickLinks(matchedPage.content.rendered)
                    _quickLinks.value = parsed
                }
            } catch (e: Exception) {
                // Ignore errors, keep the current links
            } finally {
                _quickLinksLoading.value = false
            }
        }
    }

    /**
     * Captures the double-quoted href and the anchor's inner HTML, strips nested tags and trims
     * the text, so <a class="x" href="/a"><strong>Go</strong></a> gives text "Go" and url "/a";
     * links with empty text or url are skipped.
     */
    private fun parseQuickLinks(html: String): List<QuickLinkItem> {
        val list = mutableListOf<QuickLinkItem>()
        val regex = "<a\\s+(?:[^>]*?\\s+)?href=\"([^\"]*)\"[^>]*>(.*?)</a>".toRegex(RegexOption.IGNORE_CASE)
        val matches = regex.findAll(html)
        for (m in matches) {
            val url = m.groups[1]?.value ?: ""
            val textRaw = m.groups[2]?.value ?: ""
            // strip internal tags like <strong>
            val text = textRaw.replace(Regex("<[^>]*>"), "").trim()
            if (url.isNotEmpty() && text.isNotEmpty()) {
                // Ignore WordPress admin/media URLs to keep the list clean
                if (!url.contains("wp-content") && !url.contains("wp-admin")) {
                    list.add(QuickLinkItem(text, url))
                }
            }
        }
        return list
    }
}
