/*
 * Draws a Material 3 icon at a fixed square size and tint, so callers pass a size in dp instead of
 * building a size Modifier themselves.
 */
package com.example

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

/**
 * A Material icon of the given size and tint.
 */
@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, size: Dp, tint: Color) {
    androidx.compose.material3.Icon(imageVector, contentDescription, Modifier.size(size), tint)
}
