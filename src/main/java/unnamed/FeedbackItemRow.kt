/*
 * Renders one feedback record in Compose. In a list it sits inside a clickable elevated card, and
 * on a detail screen it is shown bare. FeedbackItemRow picks the wrapper from isDetail and hands
 * all content to the private FeedBackItem. FeedBackItem stacks a header row, the creation time,
 * the content text and a horizontal strip of attached files. The same isDetail flag reaches both
 * functions: it hides the ID, category and status badge in detail mode, and it raises the content
 * line limit from one to two.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.bean.FeedbackDto
import com.norbelia.total.bean.FeedbackFiles
import com.norbelia.total.compose.component.feedback.FeedBackFilesCompose
import com.norbelia.total.utils.AGDateUtil

@Composable
fun FeedbackItemRow(
    feedbackItem: FeedbackDto,
    isDetail: Boolean,
    onClick: () -> Unit,
    onFilesClick: (FeedbackFiles) -> Unit,
) {
    // In detail mode no card is drawn and onClick is never called, so only file taps reach the
    // caller.
    if (isDetail) {
        FeedBackItem(feedbackItem, isDetail, onFilesClick)
    } else {
        // Modifiers apply outside-in, so clickable comes after the padding and only the area
        // inside the 8 dp and 4 dp insets responds to taps.
        Card(
            shape = RoundedCornerShape(12.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .clickable { onClick() },
        ) {

            FeedBackItem(feedbackItem, isDetail, onFilesClick)
        }
    }


}

@Composable
private fun FeedBackItem(
    dto: FeedbackDto,
    isDetail: Boolean,
    onFilesClick: (FeedbackFiles) -> Unit
) {
    val textMargin = 8.dp
    // The 24 dp padding comes before clip, so the rounded clip applies to the inner content area
    // rather than to the surface background drawn outside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(24.dp)
            .clip(RoundedCornerShape(12.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            if (!isDetail) {
                Text(
                    text = "ID:${dto.id} ${dto.category}",
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            } else {
                // This empty weighted Text fills the space the ID heading would take, so the
                // following badges stay pushed to the right edge in detail mode.
                Text(
                    text = "",
                    modifier = Modifier.weight(1f),
                )
            }
            // The badge shows only when freeVip equals exactly 1; any other value leaves the
            // header without it.
            if (dto.freeVip == 1) {
                val getFreeVipDay = stringResource(R.string.get_free_vip)
                Text(
                    text = getFreeVipDay,
                    color = MaterialTheme.colorScheme.tertiary,
                    style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                    modifier = Modifier
                        .background(
                            color = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.1f),
                            shape = RoundedCornerShape(textMargin)
                        )
                        .padding(
                            horizontal = textMargin,
                            vertical = 4.dp
                        )
                )
            }

            if (!isDetail) {


                // Status codes 0, 10, 20 and 30 map to fixed theme colours, and any other code
                // falls to the error colour. For example, status 20 gives the secondary colour and
                // status 5 gives the error colour.
                val backgroundColor = when (dto.status) {
                    0 -> MaterialTheme.colorScheme.onSurface
                    20 -> MaterialTheme.colorScheme.secondary
                    10 -> MaterialTheme.colorScheme.primary
                    30 -> MaterialTheme.colorScheme.tertiary
                    else -> MaterialTheme.colorScheme.error
                }


                // The badge fill reuses the status colour at 10% alpha, so the tint always matches
                // the text colour.
                val backgroundColorAlpha10 =
                    backgroundColor.copy(alpha = 0.1f)
                // This label mapping uses the same four codes as the colour mapping above, so both
                // when blocks must change together when a status is added.
                val sstatusString: String = when (dto.status) {
                    0 -> stringResource(R.string.status_no_deal)
                    20 -> stringResource(R.string.status_waiting_reply)
                    10 -> stringResource(R.string.status_in_process)
                    30 -> stringResource(R.string.status_solved)
                    else -> stringResource(R.string.status_unknown)
                }
                // status
                Text(
                    text = sstatusString,
                    color = backgroundColor,
                    style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                    modifier = Modifier
                        .padding(start = textMargin)
                        .background(
                            color = backgroundColorAlpha10,
                            shape = RoundedCornerShape(textMargin)
                        )
                        .padding(
                            horizontal = textMargin,
                            vertical = 4.dp
                        )
                )

            }
        }


        // createTime is multiplied by 1000 before formatting, so a stored value of 1,700,000,000
        // reaches AGDateUtil.toFormattedDate as 1,700,000,000,000.
        Text(
            text = AGDateUtil.toFormattedDate(dto.createTime * 1000),
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(top = textMargin),
        )
        // The content is cut with an ellipsis after two lines in detail mode and after one line in
        // list mode.
        Text(
            text = dto.content,
            modifier = Modifier.padding(top = textMargin),
            style = MaterialTheme.typography.bodyMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (isDetail) 2 else 1,
        )
        LazyRow(modifier = Modifier.padding(top = textMargin)) {
            val feedBackFiles = dto.feedBackFiles
            // The index is ignored, and each file goes to FeedBackFilesCompose with onFilesClick
            // passed through unchanged.
            itemsIndexed(feedBackFiles) { _, files ->
                FeedBackFilesCompose(
                    item = files,
                    onItemClick = onFilesClick,
                )
            }
        }
    }
}
