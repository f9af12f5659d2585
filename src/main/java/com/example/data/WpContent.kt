/*
 * Holds one required string, rendered, read and written through WpContentJsonAdapter.
 */
package com.example.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WpContent(
    val rendered: String
)
