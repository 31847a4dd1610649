/*
 * Draws a role preset's name as a small centred label. It is coloured primary when the shared text
 * exactly matches the preset's description, and onSurfaceVariant otherwise.
 */
package com.norbelia.total.activity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RolePresetLabel(
    preset: RolePreset,
    text: MutableState<String>
) {
    Box(
        modifier = Modifier.padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // Because text.value is read here, the label recomposes whenever the text changes. Its
        // colour therefore follows manual typing as well as taps on presets.
        Text(
            text = preset.name,
            color = if (text.value == preset.description)
                MaterialTheme.colorScheme.primary
            else
                MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
