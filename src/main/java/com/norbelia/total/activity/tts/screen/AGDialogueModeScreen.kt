package com.norbelia.total.activity.tts.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.tts.AGRoleProfileBean
import com.norbelia.total.viewmodel.AGTTSViewModel

/**
 * The dialogue script: one card per line (role, voice, text, pause, line actions) and below the
 * list the add and synthesize actions. Every edit goes through the view model's script methods.
 */
@Composable
fun AGDialogueModeScreen(model: AGTTSViewModel, controller: NavHostController, activity: AGBaseActivity) {
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(model.dialogueList.size) { index ->
            val line = model.dialogueList[index]
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        RolePicker(line.roleName, model.getPresetRoles() + model.getExistingRoles()) {
                            model.updateLineRole(index, it)
                        }
                        TextButton(onClick = {
                            // The voice list writes its pick to the line at activeDialogueIndex.
                            model.stopAudio()
                            model.activeDialogueIndex.value = index
                            controller.navigate("timbre-list")
                        }) {
                            Text(line.timbre?.name ?: AGTTSConstants.BTN_SELECT_TIMBRE)
                        }
                    }
                    OutlinedTextField(
                        value = line.text,
                        onValueChange = { model.updateDialogueText(index, it) },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text(AGTTSConstants.HINT_INPUT_LINE) }
                    )
                    Text(
                        text = String.format(AGTTSConstants.LABEL_PAUSE, line.pauseDuration),
                        style = MaterialTheme.typography.bodySmall
                    )
                    Slider(
                        value = line.pauseDuration,
                        onValueChange = { model.updateDialoguePause(index, it) },
                        valueRange = 0f..10f
                    )
                    Row {
                        IconButton(onClick = { model.moveDialogueLineUp(index) }) {
                            Icon(Icons.Default.ArrowUpward, contentDescription = null)
                        }
                        IconButton(onClick = { model.moveDialogueLineDown(index) }) {
                            Icon(Icons.Default.ArrowDownward, contentDescription = null)
                        }
                        IconButton(onClick = { model.copyDialogueLine(index) }) {
                            Icon(Icons.Default.ContentCopy, contentDescription = null)
                        }
                        IconButton(onClick = { model.removeDialogueLine(index) }) {
                            Icon(Icons.Default.Delete, contentDescription = null)
                        }
                        IconButton(onClick = { model.synthesizeSingleDialogueLine(activity, index) }) {
                            Icon(
                                Icons.Default.RecordVoiceOver,
                                contentDescription = AGTTSConstants.BTN_PLAY,
                                tint = MaterialTheme.colorScheme.primary
                            )
                        }
                    }
                }
            }
        }

        item {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = { model.addDialogueLine() }) { Text(AGTTSConstants.BTN_ADD_LINE) }
                RolePicker(AGTTSConstants.BTN_ADD_ROLE_LINE, model.getPresetRoles()) { model.addLineWithRole(it) }
                Button(onClick = {
                    model.stopAudio()
                    model.synthesizeFullDialogue(activity)
                }) { Text(AGTTSConstants.BTN_SYNTHESIZE_SCRIPT) }
                // The merged script plays from currentAudioUrl once a synthesis has produced it.
                if (model.currentAudioUrl.value.isNotEmpty()) {
                    IconButton(onClick = {
                        if (model.isSpeaking.value) model.stopAudio() else model.playAudio(model.currentAudioUrl.value)
                    }) {
                        Icon(
                            imageVector = if (model.isSpeaking.value) Icons.Default.Pause else Icons.Default.PlayArrow,
                            contentDescription = if (model.isSpeaking.value) AGTTSConstants.BTN_PAUSE else AGTTSConstants.BTN_PLAY,
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }
        }
    }
}

/** A text button labelled [label] that opens a menu of [roles]; picking one calls [onPick]. */
@Composable
private fun RolePicker(label: String, roles: List<AGRoleProfileBean>, onPick: (AGRoleProfileBean) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    Box {
        TextButton(onClick = { expanded.value = true }) { Text(label) }
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            roles.forEach { role ->
                DropdownMenuItem(
                    text = { Text(role.roleName + (role.timbre?.name?.let { " · $it" } ?: "")) },
                    onClick = {
                        expanded.value = false
                        onPick(role)
                    }
                )
            }
        }
    }
}
