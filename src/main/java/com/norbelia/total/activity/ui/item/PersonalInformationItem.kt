/*
 * Lays out a full-width row with a title that fills the free width, caller-supplied content after
 * it, and a trailing chevron. The readOnly flag controls both the chevron and whether taps reach
 * onItemClick, so a read-only row shows only the title and content and ignores clicks.
 */
package com.norbelia.total.activity.ui.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp

/**
 * 个人中心信息项，可自定义内容
 */
@Composable
fun PersonalInformationItem(
    fieldTitle: String,
    fieldContent: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    onItemClick: () -> Unit,
    readOnly: Boolean = false
) {
    Row(
        modifier
            .clickable {
                // The tap is filtered here, so onItemClick runs only for editable rows.
                if (!readOnly) {
                    onItemClick()
                }
            }
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(
                horizontal = 16.dp,
                vertical = 8.dp
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the width that the content and chevron leave over, which
        // pushes them to the row's right edge.
        Text(
            text = fieldTitle,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = MaterialTheme.typography.bodyLarge.fontSize,
            style = MaterialTheme.typography.bodyLarge
        )
        // Runs in RowScope, so the content may use weight or align itself within the row.
        fieldContent()
        if (!readOnly) {
            // The chevron's description reuses fieldTitle for accessibility services.
            Image(
                imageVector = Icons.Default.ChevronRight,
                contentDescription = fieldTitle,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
            )
        }
    }
}
