/*
 * Holds two shared composable blocks: a 15 sp cancel label for a row-based slot, and a status line
 * driven by a Boolean. The status block runs with an AnimatedContentScope receiver, so it is the
 * content of an AnimatedContent whose target state is that Boolean. Flipping the Boolean animates
 * from the centred waiting hint with the wechat image to a tinted pill confirming the scan. Both
 * branches use a 16 dp icon, a 6 dp gap and 13 sp medium text, so the swap keeps a similar height.
 */
package com.norbelia.total.dialog

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.total.R
import com.norbelia.total.ui.COLOR_579647

object `ComposableSingletons$AGScanLoginDialogKt` {
    // Label of the cancel button
    internal val `lambda$886104405`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.cancel),
            fontSize = 15.sp,
        )
    }

    // Status line: confirmation once scanned, otherwise the waiting hint
    internal val `lambda$_1456372795`: @Composable AnimatedContentScope.(Boolean) -> Unit = { flag ->
        if (flag) {
            // The content is at least 16 dp tall plus 6 dp of padding on each side, so at least 28
            // dp. The 20 dp corners exceed half that height, so the ends come out fully round.
            val shape = RoundedCornerShape(20.dp)
            // Background is applied before padding, so the tint also fills the padded area;
            // reversing the order would shrink the tint to the content alone. The 0.15 alpha gives
            // a faint wash of the same colour the icon and text use.
            val modifier = Modifier.background(COLOR_579647.copy(alpha = 0.15f), shape)
                .padding(horizontal = 14.dp, vertical = 6.dp)
            val alignment = Alignment.TopStart
            Box(modifier, alignment) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The null description marks the icon as decorative, since the text beside it
                    // carries the meaning.
                    Icon(
                        Icons.Default.CheckCircle,
                        null,
                        Modifier.size(16.dp),
                        COLOR_579647
                    )
                    Spacer(Modifier.size(6.dp))
                    Text(
                        text = stringResource(id = R.string.ag_scan_scanned_tip),
                        color = COLOR_579647,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        } else {
            val arrangement = Arrangement.Center
            Row(
                horizontalArrangement = arrangement,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Color.Unspecified leaves the image's own colours untinted.
                Icon(
                    painterResource(id = R.mipmap.wechat),
                    null,
                    Modifier.size(16.dp),
                    Color.Unspecified
                )
                Spacer(Modifier.size(6.dp))
                // onSurface at 0.85 alpha gives the hint slightly softer contrast while still
                // following the current theme.
                Text(
                    text = stringResource(id = R.string.scan_login_waiting_unified_tip),
                    color = MaterialTheme.colors.onSurface.copy(alpha = 0.85f),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
