/*
 * Draws a small close icon for a bottom sheet's top-right corner, announced with the cancel
 * string; it only renders the glyph, so callers must attach click handling.
 */
package com.norbelia.total.bottomsheet.common

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R

@Composable
fun BottomSheetRightTopCloseIcon() {
    // 75% opacity softens the icon against the surface while keeping a theme-aware color.
    val closeTint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.75f)
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = stringResource(R.string.cancel),
        modifier = Modifier.size(18.dp),
        tint = closeTint
    )
}
