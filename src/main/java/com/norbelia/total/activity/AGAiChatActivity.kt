package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.hjq.toast.Toaster
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.AGAiChatMessage
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.viewmodel.AGAiViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * AI assistant chat (opened by AGPageUtils.openAI): streamed answers from the chosen model, model
 * picker, past sessions and a new session. Login and the points cost are handled by AGAiViewModel.
 */
@AndroidEntryPoint(AGBaseActivity::class)
class AGAiChatActivity : Hilt_AGAiChatActivity() {

    private val viewModel: AGAiViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { AGAiChatScreen(viewModel, this) }
    }

    override fun onPause() {
        super.onPause()
        viewModel.saveMessages()
    }
}

@Composable
private fun AGAiChatScreen(viewModel: AGAiViewModel, activity: AGAiChatActivity) {
    val isChatting = viewModel.isChatting.collectAsState()
    val models = viewModel.models.collectAsState()
    val selectedModel = viewModel.selectedModel.collectAsState()
    val input = remember { mutableStateOf("") }
    val showModels = remember { mutableStateOf(false) }
    val showSessions = remember { mutableStateOf(false) }
    val previewImage = remember { mutableStateOf<String?>(null) }
    val listState = rememberLazyListState()
    LaunchedEffect(viewModel.messages.size, viewModel.messages.lastOrNull()?.safeContent?.length) {
        if (viewModel.messages.isNotEmpty()) listState.scrollToItem(viewModel.messages.size - 1)
    }
    AGBack(R.string.agmob_ai_assistant, actions = {
        Box {
            TextButton(onClick = { showModels.value = true }) {
                Text(selectedModel.value.name.ifEmpty { selectedModel.value.id }, color = Color.White, maxLines = 1)
            }
            DropdownMenu(expanded = showModels.value, onDismissRequest = { showModels.value = false }) {
                models.value.forEach { model ->
                    val tag = stringResource(if (model.isFree) R.string.ai_model_free else R.string.ai_model_tag_paid)
                    DropdownMenuItem(text = { Text("${model.name.ifEmpty { model.id }} ($tag)") }, onClick = {
                        viewModel.selectModel(model)
                        showModels.value = false
                    })
                }
            }
        }
        IconButton(onClick = {
            viewModel.fetchSessions(true)
            showSessions.value = true
        }) { Icon(Icons.Default.History, contentDescription = null) }
        IconButton(onClick = { viewModel.startNewSession() }) { Icon(Icons.Default.Add, contentDescription = null) }
    }, content = {
        LazyColumn(state = listState, modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 12.dp)) {
            itemsIndexed(viewModel.messages) { _, message ->
                if (message.safeRole != "system") ChatBubble(message) { previewImage.value = it }
            }
        }
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = input.value,
                onValueChange = { input.value = it },
                modifier = Modifier.weight(1f).heightIn(max = 160.dp),
            )
            if (isChatting.value) {
                Button(onClick = { viewModel.stopChat() }, modifier = Modifier.padding(start = 8.dp)) { Text(stringResource(R.string.ai_chat_stop)) }
            } else {
                Button(onClick = {
                    viewModel.sendMessage(activity, input.value.trim())
                    input.value = ""
                }, enabled = input.value.isNotBlank(), modifier = Modifier.padding(start = 8.dp)) { Text(stringResource(R.string.ai_chat_send)) }
            }
        }
    })
    if (showSessions.value) SessionsDialog(viewModel) { showSessions.value = false }
    previewImage.value?.let { AiFullImageDialog(imageUri = it, onDismiss = { previewImage.value = null }) }
}

/** One message: the user's on the right, the assistant's (with its reasoning, if any) on the left; long press copies. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ChatBubble(message: AGAiChatMessage, onImageClick: (String) -> Unit) {
    val isUser = message.safeRole == "user"
    val clipboard = LocalClipboardManager.current
    val copied = stringResource(R.string.copy_success)
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start
    ) {
        Column(
            modifier = Modifier.widthIn(max = 300.dp)
                .background(
                    if (isUser) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
                    RoundedCornerShape(12.dp)
                )
                .combinedClickable(onClick = {}, onLongClick = {
                    clipboard.setText(AnnotatedString(message.safeContent))
                    Toaster.show(copied)
                })
                .padding(10.dp)
        ) {
            message.imageUrls.orEmpty().forEach { url ->
                AiImageThumbnail(uriString = url, modifier = Modifier.size(120.dp).clickable { onImageClick(url) })
            }
            if (message.safeReasoning.isNotEmpty()) {
                Text(message.safeReasoning, color = Color.Gray, fontSize = 12.sp)
            }
            Text(message.safeContent)
        }
    }
}

/** Past sessions of the account; tapping one loads its messages. */
@Composable
private fun SessionsDialog(viewModel: AGAiViewModel, onDismiss: () -> Unit) {
    val sessions = viewModel.sessions.collectAsState()
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.agmob_ai_assistant)) },
        text = {
            LazyColumn(modifier = Modifier.heightIn(max = 400.dp)) {
                itemsIndexed(sessions.value) { _, session ->
                    Text(
                        text = session.title.ifEmpty { session.created_at },
                        modifier = Modifier.fillMaxWidth().clickable {
                            viewModel.loadSessionHistory(session.id, session.title)
                            onDismiss()
                        }.padding(vertical = 12.dp)
                    )
                }
            }
        }
    )
}
