package com.example.data

import com.squareup.moshi.JsonClass

/**
 * The rendered field has no default, so JSON without it fails.
 */
@JsonClass(generateAdapter = true)
data class WpTitle(
    val rendered: String
)
