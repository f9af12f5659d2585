/*
 * Holds one required string, rendered, read and written through WpExcerptJsonAdapter.
 */
package com.example.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WpExcerpt(
    val rendered: String
)
