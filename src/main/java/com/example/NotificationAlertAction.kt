package com.example

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.example.ui.MainViewModel
import com.example.ui.NotificationItem

/**
 * As a Function0<Unit>, it is the dismiss button's click callback: it clears the alert.
 */
internal class NotificationAlertAction(
    private val viewModel: MainViewModel,
    private val alert: NotificationItem,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.clearNotification(alert.id)
    }
}

/**
 * The dismiss button's content, a close icon.
 */
internal object NotificationAlertIcons {
    val dismiss: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Dismiss", 16.dp, LocalContentColor.current)
    }
}
