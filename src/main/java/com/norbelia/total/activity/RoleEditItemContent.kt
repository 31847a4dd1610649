/*
 * Renders one role preset as a rounded chip that can be clicked in a lazy list. A tap copies the
 * preset's description into the shared text. The fill, border and label colour all depend on an
 * exact match between that text and the description, so any manual edit makes the chip look
 * unselected.
 */
package com.norbelia.total.activity

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.RoleEditItemContent(
    items: List<RolePreset>,
    index: Int,
    text: MutableState<String>
) {
    // The index must be within items, or this lookup throws.
    val preset = items[index]
    // Keyed on preset only, so the action is rebuilt when a different preset appears at this
    // position.
    val onClick = remember(preset) { RolePresetSelectAction(preset, text) }
    // When selected, the fill is primary at 10% alpha with a 1dp primary border. Otherwise the
    // fill is surfaceVariant and the border is transparent.
    Surface(
        modifier = Modifier.height(32.dp).clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        color = if (text.value == preset.description)
            MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
        else
            MaterialTheme.colorScheme.surfaceVariant,
        border = BorderStroke(
            1.dp,
            if (text.value == preset.description)
                MaterialTheme.colorScheme.primary
            else
                Color.Transparent
        ),
        content = {
            RolePresetLabel(preset, text)
        }
    )
}
