package com.example.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object for bookmarked posts
 */
@Dao
interface BookmarkDao {
    
    /**
     * Get all bookmarked posts ordered by bookmark date (newest first)
     */
    @Query("SELECT * FROM bookmarked_posts ORDER BY bookmarkedAt DESC")
    fun getAllBookmarks(): Flow<List<BookmarkedPost>>
    
    /**
     * Get bookmarked post IDs as Flow for reactive updates
     */
    @Query("SELECT id FROM bookmarked_posts")
    fun getBookmarkedIds(): Flow<List<Int>>
    
    /**
     * Insert or replace a bookmarked post
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBookmark(post: BookmarkedPost)
    
    /**
     * Delete a bookmarked post by ID
     */
    @Query("DELETE FROM bookmarked_posts WHERE id = :id")
    suspend fun deleteBookmarkById(id: Int)
    
    /**
     * Check if a post is bookmarked
     */
    @Query("SELECT EXISTS(SELECT 1 FROM bookmarked_posts WHERE id = :id)")
    suspend fun isBookmarked(id: Int): Boolean
}
