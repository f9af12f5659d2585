/*
 * Immutable pair of a display title and the link it opens.
 */
package com.example.ui

data class QuickLinkItem(
    val title: String,
    val url: String
)
