/*
 * Immutable record holding one notification's id, title, content, date and link.
 */
package com.example.ui

data class NotificationItem(
    val id: Int,
    val title: String,
    val content: String,
    val date: String,
    val url: String
)
