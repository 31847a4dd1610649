/*
 * Builds the text-to-speech screen. The user can switch to dialogue mode, set volume and speed,
 * load text from a file or the clipboard, pick a timbre, and play, stop or share the result. All
 * state lives in fields of AGTTSViewModel. The composable reads them and writes user input back,
 * so every change triggers recomposition. Routes "example" and "timbre-list" go through the passed
 * NavHostController. Most actions that navigate away or replace the text call stopAudio first. On
 * entry it calls fetchUserIntegral once, and it stops playback when it leaves composition.
 */
package com.norbelia.total.activity.tts.screen

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.ui.SizeBox
import com.norbelia.total.utils.AGTTSPointsUtils
import com.norbelia.total.utils.SpeedConverter
import com.norbelia.total.viewmodel.AGTTSViewModel
import com.hjq.toast.Toaster

/**
 * Entry composable for the text tab. The activity goes to AGDialogueModeScreen and to
 * handleActionReadText, and controller handles the two navigation routes used below.
 */
@Composable
fun AGTTSTextMain(
    model: AGTTSViewModel,
    controller: NavHostController,
    activity: AGBaseActivity
) {

    // Captured during composition because the launcher result, clipboard and share callbacks run
    // outside composition, where LocalContext cannot be read.
    val context = LocalContext.current

    // 页面加载时获取用户积分
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when the screen enters composition, not again on each
        // recomposition.
        model.fetchUserIntegral()
    }

    // Keyed on Unit, so the dispose callback is registered once and fires only when this
    // composable leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            // 离开页面时停止播放
            model.stopAudio()
        }
    }

    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            try {
                // If openInputStream returns null, the Elvis yields "" and the blank check below
                // skips it. The use block closes the reader after readText loads the whole file
                // into memory.
                val inputStream = context.contentResolver.openInputStream(uri)
                val text = inputStream?.bufferedReader()?.use { it.readText() } ?: ""
                // Blank files are ignored silently: no toast appears and the old text stays.
                // Otherwise the whole field is replaced, and the toast reports the character
                // count, for example 1200 for a 1200-character file.
                if (text.isNotBlank()) {
                    model.text.value = TextFieldValue(text)
                    Toaster.show(context.getString(R.string.ag_tts_import_success, text.length))
                }
            } catch (e: Exception) {
                // Catches any failure while opening or reading. The message can be null, so "" is
                // passed to the format string instead.
                Toaster.show(context.getString(R.string.ag_tts_read_file_failed, e.message ?: ""))
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Tab 标签切换 
        TabRow(
            selectedTabIndex = if (model.isDialogueMode.value) 1 else 0,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The tab index comes from one flag (false gives 0, true gives 1), and both tabs write
            // that same flag. The selected tab and the content shown below therefore cannot
            // disagree.
            Tab(
                selected = !model.isDialogueMode.value,
                onClick = { model.isDialogueMode.value = false },
                text = { Text(AGTTSConstants.TAB_TEXT_TO_SPEECH) }
            )
            Tab(
                selected = model.isDialogueMode.value,
                onClick = { model.isDialogueMode.value = true },
                text = { Text(AGTTSConstants.TAB_DIALOGUE_TO_SPEECH) }
            )
        }

        // Dialogue mode replaces everything under the tabs. The text, volume and speed stay in the
        // view model while hidden, so they return unchanged when switching back.
        if (model.isDialogueMode.value) {
            AGDialogueModeScreen(model, controller, activity)
        } else {
            // The slider block and button row scroll away, while the stickyHeader item (input,
            // timbre, controls) stays pinned at the top once reached.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                item {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // 音量滑块
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The label truncates the float, so 7.9 shows as 7. The fixed 80dp
                            // width lines up both sliders' starting edges.
                            Text(
                                text = stringResource(R.string.ag_tts_volume, model.speakVolume.floatValue.toInt()),
                                modifier = Modifier.width(80.dp),
                                color = MaterialTheme.colorScheme.onBackground,
                                fontSize = 13.sp
                            )
                            // The slider has no steps, so the stored volume can be any fraction in
                            // 0..10 even though the label shows whole numbers.
                            Slider(
                                value = model.speakVolume.floatValue,
                                onValueChange = { model.speakVolume.floatValue = it },
                                modifier = Modifier.weight(1f),
                                valueRange = 0f..10f
                            )
                        }

                        Spacer(Modifier.height(4.dp))

                        // 语速滑块
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The slider stores a raw argument, and SpeedConverter.argToReal turns
                            // it into the displayed speed, formatted to two decimals.
                            Text(
                                text = stringResource(R.string.ag_tts_speed, String.format("%.2f", SpeedConverter.argToReal(model.speed.floatValue))),
                                modifier = Modifier.width(80.dp),
                                color = MaterialTheme.colorScheme.onBackground,
                                fontSize = 13.sp
                            )
                            // The stored argument is continuous over -2..2, with 0 at the slider's
                            // midpoint.
                            Slider(
                                value = model.speed.floatValue,
                                onValueChange = { model.speed.floatValue = it },
                                modifier = Modifier.weight(1f),
                                valueRange = -2f..2f
                            )
                        }
                    }
                }

                item {
                    // FlowRow wraps the three buttons onto extra lines when the width is too small
                    // for one row.
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Playback is stopped before navigating so audio does not keep running
                        // behind the example page.
                        TextButton(onClick = {
                            model.stopAudio()
                            controller.navigate("example")
                        }) { Text(AGTTSConstants.BTN_EXAMPLE) }

                        // Stops playback first because a successful import replaces the text. The
                        // picked file is read in the launcher callback above.
                        TextButton(onClick = {
                            model.stopAudio()
                            // 使用启动器选择文本文件
                            launcher.launch("text/*")
                        }) { Text(AGTTSConstants.BTN_IMPORT) }

                        // The safe cast makes a missing clipboard service a no-op. Only the first
                        // clip item is used. A non-text item has null text, which becomes "" and
                        // is skipped.
                        TextButton(onClick = {
                            model.stopAudio()
                            // 粘贴剪贴板内容
                            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                            val clipData = clipboard?.primaryClip
                            if (clipData != null && clipData.itemCount > 0) {
                                // toString drops any styling spans, so only the plain characters
                                // reach the field.
                                val text = clipData.getItemAt(0).text?.toString() ?: ""
                                if (text.isNotBlank()) {
                                    // Pasting replaces the whole field rather than inserting at
                                    // the cursor. The fresh TextFieldValue puts the selection at
                                    // the start.
                                    model.text.value = TextFieldValue(text)
                                    Toaster.show(R.string.ag_tts_clipboard_pasted)
                                }
                            }
                        }) { Text(AGTTSConstants.BTN_PASTE) }
                    }
                }

                // The background below keeps scrolled items from showing through the pinned
                // header.
                stickyHeader {
                    // Opaque background so content scrolling underneath the sticky header stays
                    // hidden.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.background),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // 输入文本框
                        OutlinedTextField(
                            value = model.text.value,
                            onValueChange = { model.text.value = it },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(150.dp),
                            placeholder = { Text(AGTTSConstants.HINT_INPUT_TEXT) },
                        )

                        SizeBox(10)

                        // 选择音色
                        LazyRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            item {
                                // Read into a local so the null check smart-casts. Both branches
                                // lead to "timbre-list": one through the item's click callback,
                                // the other through the button.
                                val currentTimbre = model.currentTimbre.value
                                if (currentTimbre != null) {
                                    AGTimbreItemByScreen(
                                        model,
                                        currentTimbre
                                    ) {
                                        controller.navigate("timbre-list")
                                    }
                                } else {
                                    TextButton(
                                        onClick = {
                                            // 跳转到音色列表页选择
                                            controller.navigate("timbre-list")
                                        }
                                    ) {
                                        Text(AGTTSConstants.BTN_SELECT_TIMBRE)
                                    }
                                }
                            }
                        }



                        // 播放、分享
                        if (model.text.value.text.isNotEmpty()) {
                            // The whole control row appears only when the text is non-empty, so
                            // play, share, counter and clear vanish for an empty field.
                            Row(
                                modifier = Modifier
                                    .padding(top = 10.dp)
                                    .fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {


                                // The icon toggles on isSpeaking. Play passes the activity and the
                                // plain string of the current field to handleActionReadText.
                                if (!model.isSpeaking.value) {
                                    IconButton(
                                        onClick = {
                                            model.handleActionReadText(activity, model.text.value.text)
                                        },
                                        // 没有输入文本时禁用播放按钮
                                        enabled = model.text.value.text.isNotEmpty()
                                    ) {
                                        Icon(
                                            imageVector = Icons.Default.PlayArrow,
                                            contentDescription = AGTTSConstants.BTN_PLAY,
                                            tint = MaterialTheme.colorScheme.primary
                                        )
                                    }
                                } else {
                                    // Shown while isSpeaking is true. Tapping it calls stopAudio.
                                    IconButton(
                                        onClick = {
                                            // "播放中"状态，停止播放
                                            model.stopAudio()
                                        }
                                    ) {
                                        Icon(
                                            imageVector = Icons.Default.Pause,
                                            contentDescription = AGTTSConstants.BTN_PAUSE,
                                            tint = MaterialTheme.colorScheme.primary
                                        )
                                    }
                                }



                                // 分享
                                if (model.currentAudioUrl.value.isNotEmpty()) {
                                    // Appears only once currentAudioUrl is non-empty. It shares
                                    // the URL embedded in a formatted plain-text message through a
                                    // chooser, not the audio file itself.
                                    IconButton(
                                        onClick = {
                                            val intent = Intent(Intent.ACTION_SEND).apply {
                                                type = "text/plain"
                                                putExtra(Intent.EXTRA_TEXT, context.getString(R.string.ag_tts_share_speech_text, model.currentAudioUrl.value))
                                            }
                                            context.startActivity(
                                                Intent.createChooser(intent, context.getString(R.string.ag_tts_share_speech_title))
                                            )
                                        }
                                    ) {
                                        Icon(
                                            imageVector = Icons.Default.Share,
                                            contentDescription = AGTTSConstants.BTN_SHARE,
                                            tint = MaterialTheme.colorScheme.primary
                                        )
                                    }
                                }


                                // The weighted spacer takes the leftover width, pushing the
                                // counter and the clear button to the right end.
                                Spacer(Modifier.weight(1f))

                                // 显示输入字数和积分消耗
                                val textLength = model.text.value.text.length
                                // Recomputed on every recomposition from the UTF-16 length, so a
                                // five-letter word gives calculateTTSPoints(5), and one emoji
                                // counts as 2.
                                val points = AGTTSPointsUtils.calculateTTSPoints(textLength)
                                Text(
                                    text = stringResource(R.string.ag_tts_words_points, textLength, points),
                                    color = MaterialTheme.colorScheme.primary,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Bold
                                )

                                // Setting empty text makes the check above false on the next
                                // recomposition, which removes this row, including this button.
                                TextButton(
                                    onClick = {
                                        model.stopAudio()
                                        model.text.value = TextFieldValue("")
                                    },
                                ) {
                                    Text(AGTTSConstants.BTN_CLEAR)
                                }

                            }
                        }
                    }
                }
            }
        }
    }
}
