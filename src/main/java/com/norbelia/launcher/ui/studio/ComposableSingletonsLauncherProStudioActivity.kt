/*
 * Defines fixed composable lambdas that draw the studio screen's small status tags and the
 * contents of two buttons. Each lambda is held in a val of a singleton object, so every caller
 * gets the same instance and none is rebuilt on recomposition. Four tags take no receiver and two
 * button contents extend RowScope so they can fill a Row-based slot. The lambdas share no mutable
 * state and may be called in any order, reading only string resources and the current theme.
 */
package com.norbelia.launcher.ui.studio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.LockOpen
import androidx.compose.material.icons.rounded.WorkspacePremium
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.launcher.R

// Shared composable content used by the studio screen's tags and buttons.
internal object ComposableSingletonsLauncherProStudioActivity {

    /**
     * Pro tag as bare text with its own padding and no background of its own; at 9 sp it is the
     * smallest tag here.
     */
    internal val `lambda$1788135691`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.studio_tag_pro),
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 1.dp),
            color = Color(0xFFB45309),
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Locked pro tag: the Row spaces icon and text 2 dp apart and centres them vertically so the
     * 10 dp icon lines up with the 10 sp text.
     */
    internal val `lambda$512537321`: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription marks the icon as decorative for accessibility services,
            // leaving the text beside it to carry the meaning.
            Icon(
                imageVector = Icons.Rounded.Lock,
                contentDescription = null,
                modifier = Modifier.size(10.dp),
                tint = Color(0xFFB45309)
            )
            // Uses the same tint as the icon so both parts of the tag read as one colour.
            Text(
                text = stringResource(R.string.studio_tag_pro),
                color = Color(0xFFB45309),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    /**
     * Runs as RowScope content: icon, then a 6 dp spacer, then text, with one line and an ellipsis
     * so a narrow button never wraps.
     */
    internal val `lambda$69283453`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Rounded.WorkspacePremium,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = stringResource(R.string.studio_btn_open_vip),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    /**
     * Unlocked tag with the same layout and sizes as the locked tag, differing only in icon,
     * string and tint.
     */
    internal val `lambda$99631114`: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Rounded.LockOpen,
                contentDescription = null,
                modifier = Modifier.size(10.dp),
                tint = Color(0xFF15803D)
            )
            Text(
                text = stringResource(R.string.studio_tag_unlocked),
                color = Color(0xFF15803D),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    /**
     * Takes its colour from MaterialTheme, so it follows the active theme and is readable on a
     * secondaryContainer background.
     */
    internal val `lambda$442771626`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.studio_tag_free),
            modifier = Modifier.padding(horizontal = 7.dp, vertical = 2.dp),
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            fontSize = 10.sp,
            fontWeight = FontWeight.SemiBold
        )
    }

    /**
     * Text-only button content, Medium weight rather than the Bold of the VIP button content, and
     * kept to one ellipsised line.
     */
    internal val `lambda$1912971963`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.studio_btn_integral),
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    /**
     * Uses onPrimary, so it stays readable when drawn on a primary-coloured background.
     */
    internal val `lambda$-1994423455`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.studio_tag_active),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            color = MaterialTheme.colorScheme.onPrimary,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
