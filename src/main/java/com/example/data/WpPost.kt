/*
 * Holds one post as read from JSON, plus an image URL taken from embedded media.
 */
package com.example.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WpPost(
    val id: Int,
    val date: String,
    val link: String,
    val title: WpTitle,
    val content: WpContent,
    val excerpt: WpExcerpt,
    val categories: List<Int>? = null,
    val _embedded: WpEmbedded? = null
) {
    /**
     * Empty string when no embedded media entry exists.
     */
    val imageUrl: String
        get() = _embedded?.featuredMedia?.firstOrNull()?.sourceUrl ?: ""
}
