/*
 * Holds an optional string read from the JSON key source_url, null when the key is absent.
 */
package com.example.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WpFeaturedMedia(
    @Json(name = "source_url")
    val sourceUrl: String? = null
)
