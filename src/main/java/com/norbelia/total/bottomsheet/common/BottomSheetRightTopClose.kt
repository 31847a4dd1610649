/*
 * Lays out a sheet body as a white, top-rounded, padded column: a row with a close icon pinned
 * right, then the caller's content; clicking the icon only calls onClickClose.
 */
package com.norbelia.total.bottomsheet.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun BottomSheetRightTopClose(
    bottomContent: @Composable (ColumnScope.() -> Unit),
    onClickClose: () -> Unit
) {
    // Clip comes before background so the white fill takes the rounded top corners; padding after
    // them insets content inside the white area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp, 10.dp))
            .background(Color.White)
            .padding(horizontal = 20.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The weighted spacer fills all free row width, pushing the icon to the right end
            // despite Start arrangement.
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null,
                modifier = Modifier
                    .clickable(
                        onClick = { onClickClose() },
                    )
            )
        }
        // Runs in the Column's scope, so the caller's content stacks below the close row and can
        // use ColumnScope modifiers.
        bottomContent()
    }
}
