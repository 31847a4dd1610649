/*
 * Draws the voice list from a MutableState that the caller fills with an AGTimbreBean, and reports
 * taps through two callbacks: a row tap for picking and the trailing button for previewing. The
 * screen keeps no state of its own. Whether a row shows the pause icon is worked out per row from
 * previewingTimbreUrl and isPreviewPlaying, which the caller must keep current as playback starts
 * and stops. Because timbreListData.value is read during composition, assigning a new value to it
 * recomposes the list.
 */
package com.norbelia.total.activity.tts.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norbelia.total.bean.tts.AGTimbreBaseBean
import com.norbelia.total.bean.tts.AGTimbreBean

/**
 * The voice list: tapping a row picks the voice, the trailing button plays its sample. The row
 * whose sample is playing shows a pause icon.
 */
@Composable
fun AGTimbreListScreen(
    timbreListData: MutableState<AGTimbreBean?>,
    onTimbreClick: (AGTimbreBaseBean) -> Unit,
    onPreviewClick: (AGTimbreBaseBean) -> Unit,
    previewingTimbreUrl: String?,
    isPreviewPlaying: Boolean,
) {
    // A null anywhere in the chain falls back to an empty list, so before loading only the title
    // is drawn.
    val list = timbreListData.value?.data ?: emptyList()
    Column(modifier = Modifier.fillMaxSize().padding(8.dp)) {
        Text(
            text = AGTTSConstants.TITLE_TIMBRE_LIST,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(8.dp)
        )
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            items(list) { timbre ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onTimbreClick(timbre) }
                        .padding(horizontal = 8.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the text column all the width left after the icon button,
                    // which keeps the button pinned to the row's end.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = timbre.name, style = MaterialTheme.typography.bodyLarge)
                        // The second line joins four fields with slashes. For example, type A,
                        // scene B, gender F and language zh give A/B/F/zh; any null field would
                        // print as the word null.
                        Text(
                            text = "${timbre.timbreType}/${timbre.scene}/${timbre.gender}/${timbre.language}",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    // A row counts as playing only when playback is on and the previewed URL
                    // equals this row's previewUrl. The null check stops rows whose previewUrl is
                    // null from matching while no preview is set. Two timbres sharing one
                    // previewUrl would both show the pause icon.
                    val playing = isPreviewPlaying && previewingTimbreUrl != null &&
                            previewingTimbreUrl == timbre.previewUrl
                    // The button only reports the tap. Starting, pausing or switching previews is
                    // left to onPreviewClick and the two preview parameters.
                    IconButton(onClick = { onPreviewClick(timbre) }) {
                        Icon(
                            imageVector = if (playing) Icons.Default.Pause else Icons.Default.PlayArrow,
                            contentDescription = AGTTSConstants.BTN_PLAY,
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                }
                // A divider follows every row, including the last.
                HorizontalDivider()
            }
        }
    }
}
