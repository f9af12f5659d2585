/*
 * Immutable value holding one entry's title, subtitle, URL, icon vector and color.
 */
package com.example

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class GovServiceItem(
    val title: String,
    val subtitle: String,
    val url: String,
    val icon: ImageVector,
    val color: Color
)
