/*
 * Holds an optional list read from the JSON key wp:featuredmedia, null when the key is absent.
 */
package com.example.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WpEmbedded(
    @Json(name = "wp:featuredmedia")
    val featuredMedia: List<WpFeaturedMedia>? = null
)
