/*
 * Draws one message of a feedback conversation as a rounded text bubble next to a round 40 dp
 * avatar. The layout and colors depend on isAdmin. The value 1 puts the avatar at the left with
 * the bubble after it in surface colors. Any other value, including 0, right-aligns the bubble in
 * primary colors and puts the avatar at the far right. The avatar is loaded from its URL with
 * Coil, and the launcher icon is used when that string is empty.
 */
package com.norbelia.total.compose.component.feedback.conversion

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil.compose.rememberAsyncImagePainter

import com.norbelia.total.R
import com.norbelia.total.bean.ConversationDto

/**
 * The function has no click handling, and both avatar images pass a null content description, so
 * they are treated as decorative.
 */
@Composable
fun ConversationItemCompose(conversation: ConversationDto) {
    val ic_launcher = R.mipmap.ic_launcher
    // Only an empty string selects the bundled icon; any non-empty value, even a bad URL, is
    // handed to Coil's painter.
    val painter = if (conversation.avatar.isNotEmpty()) {
        rememberAsyncImagePainter(conversation.avatar)
    } else {
        painterResource(id = ic_launcher)
    }

    // Only exactly 1 counts as admin; 0, 2 or any other value takes the user styling.
    val backgroundColor = if (conversation.isAdmin == 1) {
        MaterialTheme.colorScheme.surface
    } else {
        MaterialTheme.colorScheme.primary
    }

    // The on-colors pair with the chosen background so the text stays readable in both light and
    // dark themes.
    val textColor = if (conversation.isAdmin == 1) {
        MaterialTheme.colorScheme.onSurface
    } else {
        MaterialTheme.colorScheme.onPrimary
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = if (conversation.isAdmin == 1) Arrangement.Start else Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        if (conversation.isAdmin == 1) {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = conversation.message,
                modifier = Modifier
                    .background(backgroundColor, RoundedCornerShape(8.dp))
                    .padding(8.dp),
                color = textColor
            )
        } else {
            // weight(1f) makes this Row take all width left after the spacer and avatar, so long
            // text wraps instead of pushing the avatar off screen. For example, a 360 dp row minus
            // 16 dp of padding leaves 344 dp, and minus 48 dp for the spacer and avatar, the
            // bubble gets 296 dp.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = conversation.message,
                    modifier = Modifier
                        .background(backgroundColor, RoundedCornerShape(8.dp))
                        .padding(8.dp),
                    color = textColor
                )
            }
            // This branch reverses the admin order, bubble then gap then avatar, so the user's
            // avatar sits on the right edge.
            Spacer(modifier = Modifier.width(8.dp))
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
            )
        }
    }
}
