package com.example.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A saved post. The category name is stored in the `category` column; bookmarkedAt is the time
 * the bookmark was made.
 */
@Entity(tableName = "bookmarked_posts")
data class BookmarkedPost(
    @PrimaryKey
    val id: Int,
    val title: String,
    val excerpt: String,
    val content: String,
    val date: String,
    val link: String,
    val imageUrl: String,
    @ColumnInfo(name = "category")
    val categoryName: String,
    val bookmarkedAt: Long = System.currentTimeMillis()
)
