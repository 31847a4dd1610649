/*
 * Shows an outlined button with the current value that opens a drop-down of the given strings.
 * Only the open flag is kept here, in remembered state. The caller owns the selection and must
 * pass the picked value back as currentValue, or the button text stays the same.
 */
package com.norbelia.total.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment

/** A drop-down choice: shows [currentValue]; picking one of [items] calls [onValueChange] with it. */
@Composable
fun AGSelect(items: List<String>, currentValue: String, onValueChange: (String) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    Box {
        OutlinedButton(onClick = { expanded = true }) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(currentValue)
                Icon(Icons.Default.ArrowDropDown, contentDescription = null)
            }
        }
        // Tapping outside only closes the menu; onValueChange is not called.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Items are plain strings, so the same text listed twice appears twice and reports the
            // same value.
            items.forEach { item ->
                DropdownMenuItem(
                    text = { Text(item) },
                    onClick = {
                        expanded = false
                        onValueChange(item)
                    }
                )
            }
        }
    }
}
