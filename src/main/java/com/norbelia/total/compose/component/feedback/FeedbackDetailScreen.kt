/*
 * Shows one feedback entry in detail: a title bar with a delete action, the entry's own row, a
 * paged list of its conversation messages, and a reply box at the bottom. The reply text is local
 * remembered state. Submitting trims it and sends it through the view model with the entry's id.
 * On success the box is cleared, keyboard focus is dropped and the view model is asked to refresh
 * the conversation list; on failure the returned message is shown as a toast.
 */
package com.norbelia.total.compose.component.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp

import com.norbelia.total.R
import com.norbelia.total.bean.ConversationCreateRequest
import com.norbelia.total.bean.FeedbackDto
import com.norbelia.total.bean.FeedbackFiles
import com.norbelia.total.compose.component.feedback.conversion.ConversationItemCompose
import com.norbelia.total.ui.compose.AGBackString
import com.norbelia.total.viewmodel.AGFeedBackViewModel
import com.hjq.toast.Toaster

import unnamed.AGSwipeRefreshList
import unnamed.FeedbackItemRow

@Composable
fun FeedbackDetailScreen(
    viewModel: AGFeedBackViewModel,
    feedbackDto: FeedbackDto,
    onBack: () -> Unit,
    onFilesClick: (FeedbackFiles) -> Unit,
    onDeleteItemClick: (FeedbackDto) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // Reply text kept across recompositions; it starts empty, so the submit button starts
    // disabled.
    val state = remember { mutableStateOf("") }

    // The delete action's lambda is remembered with the callback and entry as keys, so a new
    // lambda is built only when one of them changes.
    AGBackString(
        title = "ID:${feedbackDto.id} ${feedbackDto.category}",
        actions = {
            IconButton(
                onClick = remember(onDeleteItemClick, feedbackDto) {
                    { onDeleteItemClick(feedbackDto) }
                }
            ) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null
                )
            }
        },
        onBackClick = onBack,
        useCustomBackClick = true,
        content = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // In detail mode the row's own tap does nothing, while taps on its files still go to
            // the caller's handler.
            FeedbackItemRow(
                feedbackItem = feedbackDto,
                isDetail = true,
                onClick = remember {
                    {}
                },
                onFilesClick = onFilesClick
            )

            // The weight makes the list fill the height left between the entry row and the reply
            // row. Null items, such as pages not yet loaded, draw nothing.
            AGSwipeRefreshList(
                viewModel.conversionPager,
                { _, item ->
                    item?.let { ConversationItemCompose(conversation = it) }
                },
                Modifier.weight(1f),
                false,
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The change handler is remembered without keys, which works because the state
                // object it writes is itself remembered for the life of this screen.
                OutlinedTextField(
                    value = state.value,
                    onValueChange = remember {
                        {
                            state.value = it
                        }
                    },
                    modifier = Modifier.weight(1f),
                    label = { Text(text = "请输入回复内容") },
                )
                Spacer(Modifier.width(8.dp))
                // The click lambda is cached, but it reads the state's value when clicked, so it
                // always sends the text as it is at that moment.
                Button(
                    onClick = remember(viewModel, feedbackDto, focusManager) {
                        {
                            // Enabling checks the raw text but sending checks the trimmed text, so
                            // input of only spaces, such as "  ", enables the button and then
                            // reaches the toast branch instead of a request.
                            val content = state.value.trim()

                            if (content.isNotEmpty()) {
                                viewModel.createFeedbackConversation(
                                    ConversationCreateRequest(
                                        feedbackId = feedbackDto.id,
                                        message = content,
                                    ), {
                                        // This runs only on success, so a failed send keeps the
                                        // typed text for another try.
                                        state.value = ""
                                        focusManager.clearFocus(true)
                                        // A refresh is needed because the new message reaches the
                                        // list only when the pager reloads.
                                        viewModel.refreshConversionList()
                                    },
                                    { it ->
                                        Toaster.show(it)
                                    }
                                )
                            } else {
                                Toaster.show(R.string.please_input_content)
                            }
                        }
                    },
                    enabled = state.value.isNotEmpty(),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = if (state.value.isEmpty()) {
                            // Empty text gives surface colours to match the disabled state; any
                            // text switches to the primary colours.
                            MaterialTheme.colors.surface
                        } else {
                            MaterialTheme.colors.primary
                        },
                        contentColor = if (state.value.isEmpty()) {
                            MaterialTheme.colors.onSurface
                        } else {
                            MaterialTheme.colors.onPrimary

                        },

                    ),
                    content = { Text(text = "提交") }
                )

            }
        }
    })
}
