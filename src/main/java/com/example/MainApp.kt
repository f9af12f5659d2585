/*
 * Builds the app's Compose UI: a scaffold whose bottom navigation picks one of five screens, each
 * reading state from one shared MainViewModel through collectAsState and sending taps back to it.
 * The screens list and the when in MainApp share an index order, so a tab's position must match
 * its branch. Post, bookmark, alert and quick-link cards open their url through openArticle. Feed
 * paging, category filtering, search, bookmarks and alert dismissal live in the view model; these
 * composables render its flows and call it back.
 */
package com.example

import android.text.Html
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Work
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.ads.BannerAd
import com.example.data.WpPost
import com.example.ui.MainViewModel
import com.example.ui.NotificationItem
import com.example.ui.PostsUiState

/**
 * Tab labels and icons in display order; each pair's index is the value MainApp stores in screen
 * and matches in its when, so reordering here without changing the when shows the wrong screen.
 */
private val screens = listOf(
    "Home" to Icons.Default.Home,
    "Search" to Icons.Default.Search,
    "Bookmarks" to Icons.Default.Bookmark,
    "Alerts" to Icons.Default.Notifications,
    "Links" to Icons.Default.Link,
)

/**
 * Fixed service cards listed under the Government Services heading of the Links screen, after
 * whatever quick links the view model supplies.
 */
private val govServices = listOf(
    GovServiceItem("SSC", "Staff Selection Commission", "https://ssc.gov.in", Icons.Default.Work, Color(0xFF1A5FB4)),
    GovServiceItem("UPSC", "Union Public Service Commission", "https://upsc.gov.in", Icons.Default.AccountBalance, Color(0xFF26A269)),
    GovServiceItem("DigiLocker", "Certificates and mark sheets", "https://www.digilocker.gov.in", Icons.Default.Folder, Color(0xFFC64600)),
)

/**
 * Shared by every card in the lists: full width with a 12dp side margin and 6dp above and below
 * each card, so neighbouring cards end up 12dp apart.
 */
private val cardModifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)

/**
 * The main frame: a top bar with the theme button, the selected screen, the (disabled) banner
 * and the navigation bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainApp(isDarkTheme: Boolean, onToggleTheme: () -> Unit) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so every screen
    // gets the same MainViewModel and its state outlives switching tabs.
    val viewModel: MainViewModel = viewModel()
    // Index into screens of the selected tab, starting at 0 for Home; rememberSaveable keeps it
    // across configuration changes.
    var screen by rememberSaveable { mutableIntStateOf(0) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.app_name)) },
                actions = {
                    TextButton(onClick = onToggleTheme) {
                        // The button names the current theme, not the one a tap switches to: it
                        // reads Light mode while isDarkTheme is false.
                        Icon(if (isDarkTheme) Icons.Default.DarkMode else Icons.Default.LightMode, null, 18.dp, LocalContentColor.current)
                        Text(if (isDarkTheme) "Dark mode" else "Light mode", Modifier.padding(start = 4.dp))
                    }
                }
            )
        },
        bottomBar = {
            Column {
                // The banner sits above the navigation bar inside the same bottom bar, so the
                // padding Scaffold hands to the content covers both.
                BannerAd()
                NavigationBar {
                    // Selecting a tab only writes its index to screen, which recomposes the when
                    // below.
                    screens.forEachIndexed { index, (label, icon) ->
                        NavigationBarItem(
                            selected = screen == index,
                            onClick = { screen = index },
                            icon = { Icon(icon, null, 24.dp, LocalContentColor.current) },
                            label = { Text(label) }
                        )
                    }
                }
            }
        }
    ) { padding ->
        Box(Modifier.padding(padding)) {
            // Any index past 3 falls to LinksScreen, so the last entry of screens needs no
            // explicit branch.
            when (screen) {
                0 -> HomeScreen(viewModel)
                1 -> SearchScreen(viewModel)
                2 -> BookmarksScreen(viewModel)
                3 -> AlertsScreen(viewModel)
                else -> LinksScreen(viewModel)
            }
        }
    }
}

/**
 * Renders title HTML to plain text with the platform parser, so an entity such as &amp; comes out
 * as & and tags are dropped.
 */
private fun decodeHtml(text: String): String = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString()

/**
 * A tappable card with a title, a muted subtitle and one trailing icon button; the button consumes
 * its own click, so the action never also opens the article.
 */
@Composable
private fun PostCard(title: String, subtitle: String, action: ImageVector, actionLabel: String, onClick: () -> Unit, onAction: () -> Unit) {
    Card(onClick = onClick, modifier = cardModifier) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column all the width the button leaves, keeping the button
            // at the end even for long titles.
            Column(Modifier.weight(1f)) {
                Text(title, fontWeight = FontWeight.SemiBold)
                Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            IconButton(onClick = onAction) { Icon(action, actionLabel, 24.dp, MaterialTheme.colorScheme.primary) }
        }
    }
}

/**
 * Adapts a feed post to PostCard: icon and label flip on whether the post's id is in
 * bookmarkedIds, and a tap runs onOpen before openArticle.
 */
@Composable
private fun WpPostCard(post: WpPost, viewModel: MainViewModel, bookmarkedIds: List<Int>, onOpen: () -> Unit = {}) {
    val context = LocalContext.current
    val bookmarked = post.id in bookmarkedIds
    // Only the part of the date before T is shown, so a value like yyyy-MM-ddTHH:mm:ss shows as
    // yyyy-MM-dd; a date without T is shown whole.
    PostCard(
        decodeHtml(post.title.rendered), post.date.substringBefore("T"),
        if (bookmarked) Icons.Default.Bookmark else Icons.Default.BookmarkBorder,
        if (bookmarked) "Remove bookmark" else "Bookmark",
        { onOpen(); openArticle(context, post.link) },
        { viewModel.toggleBookmark(post) }
    )
}

/**
 * Category chips sit above the feed, whose state picks a spinner, a tappable error that reloads
 * page 1, or the paged list with pull to refresh.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun HomeScreen(viewModel: MainViewModel) {
    val state by viewModel.postsUiState.collectAsState()
    val selected by viewModel.selectedCategory.collectAsState()
    val bookmarkedIds by viewModel.bookmarkedIds.collectAsState()
    Column {
        LazyRow(contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Latest Updates is the unfiltered feed, lit exactly when no category is selected.
            item { FilterChip(selected == null, { viewModel.selectCategory(null) }, { Text("Latest Updates") }) }
            items(viewModel.standardCategoryNames) { name ->
                // The selected category may be the site's own, under a name that only contains
                // the chip's, as selectCategory matches it.
                val isSelected = selected?.let { it.name.contains(name, true) || name.contains(it.name, true) } == true
                // As the test runs both ways and ignores case, a chip named Result is lit for a
                // selected category named Results, and two chips light together when one chip's
                // name contains the other's.
                FilterChip(isSelected, { viewModel.selectCategory(name) }, { Text(name) })
            }
        }
        when (val s = state) {
            PostsUiState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            is PostsUiState.Error -> Box(Modifier.fillMaxSize().clickable { viewModel.fetchPosts(1) }, contentAlignment = Alignment.Center) {
                Text(s.message, Modifier.padding(24.dp))
            }
            is PostsUiState.Success -> PullToRefreshBox(s.isRefreshing, viewModel::refreshPosts) {
                LazyColumn(Modifier.fillMaxSize()) {
                    items(s.posts) { post -> WpPostCard(post, viewModel, bookmarkedIds) }
                    // The trailing spinner exists only while hasMore is true, so the last page
                    // triggers no further request.
                    if (s.hasMore) item {
                        // Composed when the end of the list comes into view.
                        LaunchedEffect(s.currentPage) { viewModel.fetchPosts(s.currentPage + 1) }
                        Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                    }
                }
            }
        }
    }
}

/**
 * Search tab: a text field bound to searchQuery, then recent searches, a progress bar, a No
 * results message or the result list.
 */
@Composable
private fun SearchScreen(viewModel: MainViewModel) {
    val query by viewModel.searchQuery.collectAsState()
    val results by viewModel.searchResults.collectAsState()
    val searching by viewModel.isSearching.collectAsState()
    val recent by viewModel.recentSearches.collectAsState()
    val bookmarkedIds by viewModel.bookmarkedIds.collectAsState()
    Column {
        // The field shows query from the view model, so typed text appears only once searchPosts
        // puts it back into searchQuery; pressing the Search key saves the current query to
        // recents.
        OutlinedTextField(
            query, viewModel::searchPosts, Modifier.fillMaxWidth().padding(12.dp),
            placeholder = { Text("Search jobs, results, admit cards") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { viewModel.addRecentSearch(query) })
        )
        // The blank check comes first, so clearing the field shows recents even while a search is
        // still marked as running.
        when {
            query.isBlank() -> LazyColumn {
                // Tapping a recent query fills the field through searchPosts; its close button
                // only removes it from the list.
                items(recent) { recentQuery ->
                    ListItem(
                        headlineContent = { Text(recentQuery) },
                        modifier = Modifier.clickable { viewModel.searchPosts(recentQuery) },
                        leadingContent = { Icon(Icons.Default.History, null, 20.dp, LocalContentColor.current) },
                        trailingContent = {
                            IconButton({ viewModel.removeRecentSearch(recentQuery) }) {
                                // The description names the query, so each close button is told
                                // apart by accessibility services and tests.
                                Icon(Icons.Default.Close, "Remove $recentQuery", 20.dp, LocalContentColor.current)
                            }
                        }
                    )
                }
            }
            searching -> LinearProgressIndicator(Modifier.fillMaxWidth())
            results.isEmpty() -> Text("No results", Modifier.padding(16.dp))
            else -> LazyColumn {
                // Opening a result also saves the query to recents, before openArticle runs.
                items(results) { post -> WpPostCard(post, viewModel, bookmarkedIds) { viewModel.addRecentSearch(query) } }
            }
        }
    }
}

/**
 * Lists the stored rows from bookmarkedPosts; the delete icon calls toggleBookmark with the stored
 * row itself.
 */
@Composable
private fun BookmarksScreen(viewModel: MainViewModel) {
    val context = LocalContext.current
    val bookmarks by viewModel.bookmarkedPosts.collectAsState()
    // The message and the LazyColumn are both composed; with no bookmarks the list has no rows, so
    // only the message shows.
    if (bookmarks.isEmpty()) Text("No bookmarks yet", Modifier.padding(16.dp))
    LazyColumn {
        items(bookmarks) { bookmark ->
            PostCard(
                decodeHtml(bookmark.title), "${bookmark.categoryName} · ${bookmark.date.substringBefore("T")}",
                Icons.Default.Delete, "Remove bookmark",
                { openArticle(context, bookmark.link) },
                { viewModel.toggleBookmark(bookmark) }
            )
        }
    }
}

/**
 * Lists the view model's notifications as cards that open their url when tapped.
 */
@Composable
private fun AlertsScreen(viewModel: MainViewModel) {
    val context = LocalContext.current
    val alerts by viewModel.notifications.collectAsState()
    LazyColumn {
        // Keys are the alert ids; NotificationItemKey yields Any?, which is never null for an id.
        @Suppress("UNCHECKED_CAST")
        val key = NotificationItemKey({ (it as NotificationItem).id }, alerts) as (Int) -> Any
        // Passing a key function lets LazyColumn keep each row's state with its alert when earlier
        // alerts are dismissed.
        items(alerts.size, key, NotificationItemContentType(NullItemType, alerts)) { index ->
            val alert = alerts[index]
            Card(onClick = { openArticle(context, alert.url) }, modifier = cardModifier) {
                // NotificationAlertContent's result is invoked with the Card's ColumnScope to draw
                // the card body.
                NotificationAlertContent(alert, viewModel)(this)
            }
        }
    }
}

/**
 * Quick links come first, with a progress bar on top while they load, then the fixed service
 * cards; the heading and services show even when no links arrive.
 */
@Composable
private fun LinksScreen(viewModel: MainViewModel) {
    val context = LocalContext.current
    val links by viewModel.quickLinks.collectAsState()
    val loading by viewModel.quickLinksLoading.collectAsState()
    LazyColumn {
        if (loading) item { LinearProgressIndicator(Modifier.fillMaxWidth()) }
        items(links) { link ->
            Card(onClick = { openArticle(context, link.url) }, modifier = cardModifier) { QuickLinkColumnContent(link) }
        }
        item { Text("Government Services", Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium) }
        items(govServices) { item ->
            Card(onClick = OpenArticleClick(context, item), modifier = cardModifier) {
                ListItem(
                    headlineContent = { Text(item.title) },
                    supportingContent = { Text(item.subtitle) },
                    leadingContent = { Icon(item.icon, null, 28.dp, item.color) }
                )
            }
        }
    }
}
