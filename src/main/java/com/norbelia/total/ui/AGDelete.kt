/*
 * Draws a delete icon button that forwards taps to onClick, with the icon tint chosen by the
 * global AGGlobal.alertStyle setting.
 */
package com.norbelia.total.ui

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun AGDelete(onClick: () -> Unit) {
    IconButton(
        onClick = { onClick() }
    ) {
        // Both branches draw the same outlined delete icon and differ only in tint.
        when (AGGlobal.alertStyle) {
            AlertStyle.RED -> Icon(
                imageVector = Icons.Outlined.Delete,
                contentDescription = null,
                tint = Color.Red
            )

            AlertStyle.BLACK -> Icon(
                imageVector = Icons.Outlined.Delete,
                contentDescription = null,
                tint = Color.Black
            )
        }
    }
}
