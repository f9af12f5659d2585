package com.example.data

import com.squareup.moshi.JsonClass

/**
 * A WordPress category; read by the shipped WpCategoryJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class WpCategory(
    val id: Int,
    val name: String,
    val slug: String
)
