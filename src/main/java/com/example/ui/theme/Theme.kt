/*
 * Wraps content in MaterialTheme with one of two fixed color schemes, switched only by the
 * darkTheme flag.
 */
package com.example.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only primary and secondary are set; every other role keeps the light or dark Material default.
 */
private val LightColors = lightColorScheme(primary = Color(0xFF1A5FB4), secondary = Color(0xFFC01C28))
private val DarkColors = darkColorScheme(primary = Color(0xFF99C1F1), secondary = Color(0xFFF66151))

@Composable
fun MyApplicationTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = if (darkTheme) DarkColors else LightColors, content = content)
}
