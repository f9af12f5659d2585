/*
 * Draws one notification alert as a padded column. A header row holds a small colored dot, the
 * bold title and a dismiss button, and the alert's content and date sit beneath it. The dismiss
 * handler is built from the view model and the alert and is kept across recompositions.
 */
package com.example

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.MainViewModel
import com.example.ui.NotificationItem

internal class NotificationAlertContent(
    val alert: NotificationItem,
    val viewModel: MainViewModel
) {

    @Composable
    operator fun invoke(
        cardScope: ColumnScope
    ) {
        // The 14 dp padding surrounds all three text blocks, which stack from the top and line up
        // on the start edge.
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // SpaceBetween keeps the title group at the start and the dismiss button at the end,
            // and Top alignment keeps the button level with the first title line when the title
            // wraps.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                // Weight 1f gives this group all the width left after the 24 dp button, so a long
                // title cannot push the button out of the row.
                Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.size(8.dp).background(color = MaterialTheme.colorScheme.secondary, shape = CircleShape))
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(text = alert.title, modifier = Modifier.weight(1f), fontSize = 15.sp, fontWeight = FontWeight.Bold)
                }
                // Keyed on both viewModel and alert, so a new handler is made only when one of
                // them changes, and other recompositions reuse the same instance.
                val onDismissRequest = remember(viewModel, alert) { NotificationAlertAction(viewModel, alert) }
                IconButton(onClick = onDismissRequest, modifier = Modifier.size(24.dp), content = NotificationAlertIcons.dismiss)
            }
            Spacer(modifier = Modifier.height(6.dp))
            Text(text = alert.content, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = alert.date, color = MaterialTheme.colorScheme.primary, fontSize = 11.sp, fontWeight = FontWeight.Medium)
        }
    }
}
