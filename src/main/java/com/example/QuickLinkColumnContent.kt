/*
 * Lays out one quick link as a horizontal row: a round primary-coloured badge, a text block with
 * the link's title and URL, and a trailing open icon. It reads only the title and url of the item
 * and keeps no state or click handling of its own. Being a ColumnScope extension, it can only be
 * called from inside a Column.
 */
package com.example

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.QuickLinkItem

// Card body for a quick link: round badge, title and URL, then an "open" hint icon.
@Composable
internal fun ColumnScope.QuickLinkColumnContent(
    linkItem: QuickLinkItem,
) {
    // Padding sits on the Row, so the badge, text and trailing icon are all inset together from
    // the card edge.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .padding(14.dp)
    ) {
        // A fixed 36.dp box with a CircleShape background forms the badge, and contentAlignment
        // centres the 18.dp glyph, leaving 9.dp around it.
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(MaterialTheme.colorScheme.primary, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // Arguments are passed by position to the package's own Icon: the vector, no
            // description, 18.dp, and the onPrimary colour, which contrasts with the primary badge
            // fill.
            Icon(
                Icons.Default.FlashOn,
                null,
                18.dp,
                MaterialTheme.colorScheme.onPrimary
            )
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives this column whatever width the badge, spacer and trailing icon leave,
        // so long text is ellipsized and the trailing icon stays on the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title may wrap to a second line before it is cut off with an ellipsis.
            Text(
                linkItem.title,
                color = MaterialTheme.colorScheme.primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Spacer(Modifier.height(2.dp))
            // The URL is held to a single line in smaller, muted text under the title.
            Text(
                linkItem.url,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 10.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // Unlike the badge glyph, this icon carries the description "Open site".
        Icon(
            Icons.Default.OpenInNew,
            "Open site",
            16.dp,
            MaterialTheme.colorScheme.primary
        )
    }
}
