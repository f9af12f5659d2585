/*
 * Shows a splash that reveals the app name one character at a time, then hands control back
 * through onFinished.
 */
package com.example

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.delay

/**
 * Types the app's name a letter at a time, then calls onFinished after a short pause.
 */
@Composable
fun TypewriterSplashScreen(onFinished: () -> Unit) {
    val name = stringResource(R.string.app_name)
    // Plain remember, not rememberSaveable, so a recreated splash starts typing from the
    // beginning.
    var shown by remember { mutableIntStateOf(0) }
    // Runs once while the splash stays composed: 80ms per character, then 600ms, so a 10-character
    // name finishes after 1.4s; an empty name skips the loop and waits only 600ms.
    LaunchedEffect(Unit) {
        while (shown < name.length) {
            delay(80)
            shown++
        }
        delay(600)
        onFinished()
    }
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background), contentAlignment = Alignment.Center) {
        Text(name.take(shown), style = MaterialTheme.typography.headlineMedium, color = MaterialTheme.colorScheme.primary)
    }
}
