/*
 * Puts the REST client and the bookmark DAO behind one class, so callers read remote posts and
 * local bookmarks from the same place.
 */
package com.example.data

import android.content.Context
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.Flow
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Posts, categories and pages come from the WordPress site; bookmarks from the Room database.
 * The string wp_base_url in resultpath_prefs, when set, replaces the site's address.
 */
class PostRepository(context: Context) {
    /**
     * The base url is read once when the repository is built, so a later change to wp_base_url
     * takes effect only in a new instance; Retrofit rejects a base url that does not end in a
     * slash.
     */
    private val api: ApiService = Retrofit.Builder()
        .baseUrl(
            context.getSharedPreferences("resultpath_prefs", Context.MODE_PRIVATE)
                .getString("wp_base_url", null) ?: "https://jobnews.example/"
        )
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
        .build()
        .create(ApiService::class.java)

    private val bookmarkDao = AppDatabase.getDatabase(context).bookmarkDao()

    suspend fun fetchPosts(page: Int, categories: String? = null, search: String? = null): List<WpPost> =
        api.getPosts(page = page, search = search, categories = categories)

    suspend fun fetchCategories(): List<WpCategory> = api.getCategories()

    suspend fun fetchPageBySlug(slug: String): List<WpPost> = api.getPages(slug)

    fun getAllBookmarks(): Flow<List<BookmarkedPost>> = bookmarkDao.getAllBookmarks()

    fun getBookmarkedIds(): Flow<List<Int>> = bookmarkDao.getBookmarkedIds()

    suspend fun isBookmarked(id: Int): Boolean = bookmarkDao.isBookmarked(id)

    /**
     * Saving an id that is already bookmarked replaces its row, through the DAO's INSERT OR
     * REPLACE.
     */
    suspend fun addBookmark(post: BookmarkedPost) = bookmarkDao.insertBookmark(post)

    suspend fun removeBookmarkById(id: Int) = bookmarkDao.deleteBookmarkById(id)
}
