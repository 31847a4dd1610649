/*
 * Renders one feedback attachment as a tappable item: a video becomes a small tinted text label,
 * anything else becomes a rounded network image loaded from qiniuKey. Both branches hand the same
 * item back through onItemClick, leaving what a tap does to the caller.
 */
package com.norbelia.total.compose.component.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.norbelia.total.R
import com.norbelia.total.bean.FeedbackFiles
import com.norbelia.total.compose.ext.noneIndicationClickable
import com.norbelia.total.compose.weight.NetworkImage

/**
 * 类说明：展示反馈图片
 */
@Composable
fun FeedBackFilesCompose(
    item: FeedbackFiles,
    onItemClick: (FeedbackFiles) -> Unit
) {

    // The item's own isVideo check alone picks the branch, so qiniuKey is read only for images.
    if (item.isVideo()) {
        val previewVideoText = stringResource(id = R.string.preview_video)
        val textColor = MaterialTheme.colorScheme.primary

        // Modifier order matters: the start padding sits outside the tinted background, while the
        // later padding insets the label text within it.
        Text(
            text = previewVideoText,
            color = textColor,
            style = MaterialTheme.typography.bodySmall.copy(
                fontWeight = FontWeight.SemiBold
            ),
            modifier = Modifier
                .padding(start = 8.dp)
                .background(
                    color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .noneIndicationClickable {
                    onItemClick.invoke(item)
                }
        )

    } else {
        // size then padding gives a 100dp box drawing a 94dp image, clipped to 12dp corners; the
        // start padding widens the slot to 108dp.
        NetworkImage(
            url = item.qiniuKey,
            contentDescription = stringResource(id = R.string.feedback_image),
            modifier = Modifier
                .padding(start = 8.dp)
                .size(100.dp)
                .padding(3.dp)
                .clip(RoundedCornerShape(12.dp))
                .noneIndicationClickable {
                    onItemClick.invoke(item)
                }
        )

    }
}
