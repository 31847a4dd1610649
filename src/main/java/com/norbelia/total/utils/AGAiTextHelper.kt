/*
 * Shows a bottom sheet whose Compose content offers an AI rewrite of some text and returns the
 * accepted result. The EditText overloads record the selection before the dialog opens, then write
 * the result back into that range or the whole field. Every overload ends in the config-based
 * string variant, which builds and shows the dialog.
 *
 * Renders the content of a bottom sheet that rewrites a given text through a streamed AI chat
 * request, and launches that request. The composable keeps all of its state in remembered
 * MutableState holders. It hands those holders to startOptimization, whose callbacks write tokens,
 * errors, the generating flag and the balance back into them, so the UI recomposes as the stream
 * runs. On first composition it loads the integral balance (when logged in) and the model list and
 * picks a model; leaving composition cancels the running stream. startOptimization checks for
 * blank text, login and a paid model with no balance, and may call itself again after a login or a
 * switch to a free model before it builds the messages and starts streaming.
 */
package com.norbelia.total.utils

import android.view.View
import android.widget.EditText
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.R
import com.norbelia.total.ui.compose.components.AGThemeCompose
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.norbelia.total.bean.AGAiChatMessage
import com.norbelia.total.bean.AGAiChatRequest
import com.norbelia.total.bean.AGAiModel
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.kongzue.dialogx.dialogs.MessageDialog
import kotlinx.coroutines.Job

/**
 * AI 文字改进工具（内部统一实现）
 * 使用 DialogX + Compose 构建「改进文字」BottomSheet。
 */
object AGAiTextHelper {

    /**
     * 显示 AI 改进文字 BottomSheet，应用结果到指定 EditText（有选区则替换选区，无则替换全文）。
     */
    fun showOptimizeDialog(
        activity: FragmentActivity,
        text: EditText,
        config: AGAiTextConfig = AGAiTextConfig()
    ) {
        val start = text.selectionStart
        val end = text.selectionEnd
        // A selection counts only when both ends are non-negative and differ; a plain cursor or a
        // -1 index falls back to the whole text.
        val hasSelection = start != end && start >= 0 && end >= 0

        val initialText = if (hasSelection) {
            // The ends are ordered because a selection can run backwards, e.g. start 8 and end 3
            // read characters 3 to 8.
            val from = minOf(start, end)
            val to = maxOf(start, end)
            text.text?.subSequence(from, to)?.toString() ?: ""
        } else {
            text.text?.toString() ?: ""
        }

        // start and end are captured here, so the result replaces the range selected when the
        // sheet opened, even if the cursor has moved since.
        showOptimizeDialog(activity, initialText, config) { applied ->
            if (hasSelection) {
                val from = minOf(start, end)
                val to = maxOf(start, end)
                text.text?.replace(from, to, applied)
                // The cursor lands right after the inserted text: replacing 3..8 with a
                // 10-character result puts it at 13. The length check keeps setSelection within
                // the current text.
                val newCursor = from + applied.length
                if (newCursor <= (text.text?.length ?: 0)) {
                    text.setSelection(newCursor)
                }
            } else {
                text.setText(applied)
                text.setSelection(applied.length)
            }
            Toaster.show(R.string.ai_optimize_applied)
        }
    }

    /**
     * 显示 AI 改进文字 BottomSheet，应用结果到指定 EditText，并指定默认提示语。
     */
    fun showOptimizeDialog(
        activity: FragmentActivity,
        text: EditText,
        defaultPrompt: String
    ) {
        showOptimizeDialog(activity, text, AGAiTextConfig(defaultPrompt = defaultPrompt))
    }

    /**
     * 显示 AI 改进文字 BottomSheet，自定义初始文本或提示语、结果回调。
     * 通过 showOptimizeDialog(activity, initialText, config, onResult) 调用。
     */
    fun showOptimizeDialog(
        activity: FragmentActivity,
        initialText: String,
        defaultPrompt: String,
        onResult: (String) -> Unit
    ) {
        showOptimizeDialog(activity, initialText, AGAiTextConfig(defaultPrompt = defaultPrompt), onResult)
    }

    /**
     * 显示 AI 改进文字 BottomSheet（使用 AGAiTextConfig）
     */
    fun showOptimizeDialog(
        activity: FragmentActivity,
        initialText: String,
        config: AGAiTextConfig = AGAiTextConfig(),
        onResult: (String) -> Unit
    ) {
        BottomDialog.build().apply {
            // The layout must hold a ComposeView with id compose_view, which receives the sheet UI
            // on bind.
            setCustomView(object : OnBindView<BottomDialog>(R.layout.layout_compose_empoty) {
                override fun onBind(dialog: BottomDialog?, v: View) {
                    val composeView = v.findViewById<ComposeView>(R.id.compose_view)!!

                    composeView.setContent {
                        AGThemeCompose {
                            AiOptimizeBottomSheetContent(
                                activity = activity,
                                originalText = initialText,
                                config = config,
                                onDismiss = { dialog?.dismiss() },
                                onApply = { applied ->
                                    onResult(applied)
                                    dialog?.dismiss()
                                }
                            )
                        }
                    }
                }
            })
            setAllowInterceptTouch(false)
            show()
        }
    }
}

/**
 * Draws the whole sheet. Values in config override the title, default prompt and chips, and its
 * flags turn the model picker and the integral badge on or off. onApply receives the current
 * result text, and onDismiss is only wired to the close icon in this composable.
 */
@Composable
internal fun AiOptimizeBottomSheetContent(
    activity: FragmentActivity,
    originalText: String,
    config: AGAiTextConfig,
    onDismiss: () -> Unit,
    onApply: (String) -> Unit,
) {
    // Null config values fall back to string resources, so a caller only sets what it wants to
    // change.
    val title = config.title ?: stringResource(R.string.ai_optimize_copy)
    val defaultPrompt =
        config.defaultPrompt ?: stringResource(R.string.ai_optimize_default_prompt)
    // Same string as originalText; it is the text that startOptimization sends.
    val displayText = originalText
    // remember has no keys, so the prompt is seeded once with defaultPrompt. A later change to
    // config does not reset what the user typed while this composition lives.
    val prompt = remember { mutableStateOf(defaultPrompt) }
    val isGenerating = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val resultText = remember { mutableStateOf("") }
    val models = remember { mutableStateOf<List<AGAiModel>>(emptyList()) }
    // Seeded from the cached choice so the picker can show a model before fetchModels answers. It
    // stays null if nothing is cached and the fetched list is empty.
    val selectedModel = remember { mutableStateOf(AGAiStreamHelper.getCachedSelectedModel()) }
    val showModelMenu = remember { mutableStateOf(false) }
    // Read at first composition, re-read in the LaunchedEffect and set to true by the login
    // callbacks. Nothing in this file sets it back to false.
    val isLogin = remember { mutableStateOf(AGV2UserUtils.isLogin()) }
    // Stays 0 until fetchIntegral reports. startOptimization treats a value of 0 or less as not
    // enough for a paid model, so starting with a paid model before the fetch answers opens the
    // recharge dialog.
    val currentIntegral = remember { mutableStateOf(0L) }
    // Holds the running stream so the cancel button, a new start and disposal can all cancel the
    // same Job.
    val streamJob = remember { mutableStateOf<Job?>(null) }
    // 构建 chip 列表
    val presetChips = config.presetChips ?: listOf(
        stringResource(R.string.ai_optimize_chip_polish),
        stringResource(R.string.ai_optimize_chip_grammar),
        stringResource(R.string.ai_optimize_chip_concise),
        stringResource(R.string.ai_optimize_chip_formal),
        stringResource(R.string.ai_optimize_chip_creative),
    )

    // Keyed on Unit, so it runs once each time the sheet enters composition. The fetches run on
    // activity.lifecycleScope, not on this effect's scope. Their callbacks can therefore arrive
    // after the sheet has left composition, and they then write into state holders that are no
    // longer shown.
    LaunchedEffect(Unit) {
        isLogin.value = AGV2UserUtils.isLogin()
        if (isLogin.value) {
            AGAiStreamHelper.fetchIntegral(activity.lifecycleScope) { integral ->
                currentIntegral.value = integral
            }
        }
        // Picks the model once the list arrives. For example, if the current id is still offered,
        // the list's own instance replaces it and nothing is saved. Otherwise the cached id is
        // tried first, then the first free model, then the first model, and the pick is saved as
        // the new cached choice. An empty list leaves the selection unchanged.
        AGAiStreamHelper.fetchModels(activity.lifecycleScope) { list ->
            models.value = list
            val cached = AGAiStreamHelper.getCachedSelectedModel()
            val current = selectedModel.value
            // Keep the current model while it is still offered
            if (current != null && list.any { it.id == current.id }) {
                // Looks the model up again to take the list's freshly fetched instance, whose
                // price and flags may differ from the cached copy.
                val same = list.find { it.id == current.id }
                if (same != null) {
                    selectedModel.value = same
                }
                // Returns only from the callback lambda, so the fallback pick below is skipped.
                return@fetchModels
            }
            // Otherwise prefer the cached model, then the first free one, then the first one
            val next = list.find { it.id == cached?.id }
                ?: list.find { it.isFree }
                ?: list.firstOrNull()
            if (next != null) {
                selectedModel.value = next
                AGAiStreamHelper.saveSelectedModel(next)
            }
        }
    }

    // Cancels the stream when the sheet leaves composition so tokens stop being appended. The
    // balance and model fetches are not cancelled here.
    DisposableEffect(Unit) {
        onDispose { streamJob.value?.cancel() }
    }

    // Caps the sheet at 85% of the screen height: for example, an 800dp screen gives 680dp.
    // Content beyond that scrolls.
    val maxHeight = (LocalConfiguration.current.screenHeightDp * 0.85f).dp

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        color = MaterialTheme.colorScheme.surface
    ) {
        // heightIn comes before verticalScroll so the scroll viewport is bounded by maxHeight;
        // padding comes after so it scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = maxHeight)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Default.SmartToy,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        title,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
                IconButton(onClick = onDismiss) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
            }

            // The model picker sits at the start of this row and the integral badge at the end,
            // pushed apart by SpaceBetween.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The picker is hidden until a model is known, even when allowModelSelect is true.
                if (config.allowModelSelect && selectedModel.value != null) {
                    Box {
                        Surface(
                            modifier = Modifier.clickable { showModelMenu.value = true },
                            shape = RoundedCornerShape(12.dp),
                            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)
                        ) {
                            Row(
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    Icons.Default.SmartToy,
                                    contentDescription = null,
                                    modifier = Modifier.size(14.dp),
                                    tint = MaterialTheme.colorScheme.primary
                                )
                                Spacer(Modifier.width(4.dp))
                                // Drops everything up to the first slash: "vendor/model-x" becomes
                                // "model-x", and an id with no slash is shown whole. A null or
                                // empty result shows "AI".
                                val modelName = selectedModel.value?.id?.substringAfter("/")
                                Text(
                                    if (modelName.isNullOrEmpty()) "AI" else modelName,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Medium,
                                    color = MaterialTheme.colorScheme.onSurface
                                )
                                Spacer(Modifier.width(4.dp))
                                // A missing model counts as paid here, because null == true is
                                // false.
                                val isFree = selectedModel.value?.isFree == true
                                // The tag tint and label are chosen by the free flag, with one
                                // pair of colors for free models and another for paid ones.
                                Surface(
                                    shape = RoundedCornerShape(4.dp),
                                    color = Color(if (isFree) 0xFF4CAF50 else 0xFFFF9800).copy(alpha = 0.15f)
                                ) {
                                    Text(
                                        stringResource(if (isFree) R.string.ai_model_free else R.string.ai_model_tag_paid),
                                        modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp),
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold,
                                        color = Color(if (isFree) 0xFF2E7D32 else 0xFFE65100)
                                    )
                                }
                                Spacer(Modifier.width(2.dp))
                                Icon(
                                    Icons.Default.ArrowDropDown,
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                        }
                        DropdownMenu(
                            expanded = showModelMenu.value,
                            onDismissRequest = { showModelMenu.value = false }
                        ) {
                            // One entry per fetched model. While the list is still empty the menu
                            // opens with no items. Picking an entry saves it as the cached choice,
                            // which later sheets start from.
                            models.value.forEach { model ->
                                val isSelected = model.id == selectedModel.value?.id
                                DropdownMenuItem(
                                    text = {
                                        Column(modifier = Modifier.padding(vertical = 2.dp)) {
                                            Row(verticalAlignment = Alignment.CenterVertically) {
                                                Text(
                                                    model.id.substringAfter("/"),
                                                    fontSize = 13.sp,
                                                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                                                    color = if (isSelected) MaterialTheme.colorScheme.primary
                                                    else MaterialTheme.colorScheme.onSurface
                                                )
                                                // Vision-capable models get a small marker text
                                                // after their name.
                                                if (model.isVision) {
                                                    Spacer(Modifier.width(4.dp))
                                                    Text("\ud83d\udcf7", fontSize = 10.sp)
                                                }
                                            }
                                            Spacer(Modifier.height(2.dp))
                                            Row(verticalAlignment = Alignment.CenterVertically) {
                                                Text(
                                                    stringResource(if (model.isFree) R.string.ai_model_free else R.string.ai_model_tag_paid),
                                                    fontSize = 11.sp,
                                                    color = Color(if (model.isFree) 0xFF2E7D32 else 0xFFE65100)
                                                )
                                                // The price is shown only for paid models that carry
                                                // price info, and only its output figure per million
                                                // tokens.
                                                if (model.price != null && !model.isFree) {
                                                    Spacer(Modifier.width(6.dp))
                                                    Text(
                                                        "(" + model.price.output + "/1M tokens)",
                                                        fontSize = 10.sp,
                                                        color = Color.Gray
                                                    )
                                                }
                                            }
                                        }
                                    },
                                    onClick = {
                                        selectedModel.value = model
                                        AGAiStreamHelper.saveSelectedModel(model)
                                        showModelMenu.value = false
                                    }
                                )
                            }
                        }
                    }
                } else {
                    // A 1dp placeholder keeps the row with two children, so SpaceBetween still
                    // pushes the integral badge to the end when no picker is shown.
                    Spacer(Modifier.width(1.dp))
                }

                // In this file the balance is refetched only at first composition, after a login
                // here and after a stream finishes, so a recharge made from the integral page does
                // not show until one of those happens.
                if (config.showIntegral) {
                    if (isLogin.value) {
                        Surface(
                            modifier = Modifier.clickable { AGPageUtils.enterIntegralActivity(activity) },
                            shape = RoundedCornerShape(12.dp),
                            color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.45f)
                        ) {
                            Row(
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    "\ud83d\udc8e " + currentIntegral.value,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = MaterialTheme.colorScheme.primary
                                )
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    stringResource(R.string.ai_integral_recharge_short) + " +",
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Medium,
                                    color = MaterialTheme.colorScheme.primary
                                )
                            }
                        }
                    } else {
                        Surface(
                            modifier = Modifier.clickable {
                                // Tapping while logged out starts the login flow. On success, the
                                // flag flips, which swaps this chip for the balance badge, and the
                                // balance is loaded.
                                AGLoginManager.with(activity).callback(object : LoginCallback {
                                    override fun onSuccess(userInfo: AGV2UserInfo) {
                                        isLogin.value = true
                                        AGAiStreamHelper.fetchIntegral(activity.lifecycleScope) { integral ->
                                            currentIntegral.value = integral
                                        }
                                    }

                                    // A failed or abandoned login leaves the sheet unchanged.
                                    override fun onFailure(status: LoginFailedStatus) {}
                                }).execute()
                            },
                            shape = RoundedCornerShape(12.dp),
                            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.7f)
                        ) {
                            Row(
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    stringResource(R.string.ai_integral_recharge_short),
                                    fontSize = 11.sp,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                        }
                    }
                }
            }

            Spacer(Modifier.height(4.dp))
            // Shows the character count of the original: "Hello" gives "(5)".
            Text(
                stringResource(R.string.ai_optimize_original_text) + " (" + originalText.length + ")",
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(Modifier.height(4.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f))
                    .padding(8.dp)
            ) {
                // A blank original shows the empty hint in the error color instead. The preview is
                // cut to four lines with an ellipsis, but the full text is still sent.
                Text(
                    if (originalText.isBlank()) stringResource(R.string.ai_optimize_empty_hint) else originalText,
                    fontSize = 13.sp,
                    color = if (originalText.isBlank()) MaterialTheme.colorScheme.error
                    else MaterialTheme.colorScheme.onSurfaceVariant,
                    lineHeight = 18.sp,
                    maxLines = 4,
                    overflow = TextOverflow.Ellipsis
                )
            }

            Spacer(Modifier.height(10.dp))
            Text(
                stringResource(R.string.ai_optimize_instruction),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(Modifier.height(4.dp))
            // An empty prompt is allowed, because startOptimization substitutes a default
            // requirement when the prompt is blank.
            OutlinedTextField(
                value = prompt.value,
                onValueChange = { prompt.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = {
                    Text(stringResource(R.string.ai_optimize_default_prompt), fontSize = 13.sp)
                },
                trailingIcon = {
                    if (prompt.value.isNotEmpty()) {
                        // Clearing leaves an empty prompt, which makes the field show its
                        // placeholder.
                        IconButton(onClick = { prompt.value = "" }) {
                            Icon(Icons.Default.Clear, contentDescription = null)
                        }
                    }
                },
                maxLines = 3,
                shape = RoundedCornerShape(8.dp)
            )

            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // A chip counts as selected when the prompt contains its text, so several chips
                // can light up at once if the prompt mentions them. Tapping a chip replaces the
                // whole prompt with that chip's text instead of appending it.
                presetChips.forEach { chip ->
                    val isSelected = prompt.value.contains(chip)
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(
                                if (isSelected) MaterialTheme.colorScheme.primaryContainer
                                else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)
                            )
                            .clickable { prompt.value = chip }
                            .padding(horizontal = 10.dp, vertical = 5.dp)
                    ) {
                        Text(
                            chip,
                            fontSize = 12.sp,
                            color = if (isSelected) MaterialTheme.colorScheme.onPrimaryContainer
                            else MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
            }

            Spacer(Modifier.height(14.dp))
            // The start button shows only when idle, and its label switches to the retry text once
            // a result exists. It is disabled for a blank original, which startOptimization also
            // rejects.
            if (!isGenerating.value) {
                Button(
                    onClick = {
                        startOptimization(
                            displayText,
                            activity,
                            isLogin,
                            currentIntegral,
                            selectedModel,
                            models,
                            isGenerating,
                            errorMessage,
                            resultText,
                            prompt,
                            streamJob
                        )
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = originalText.isNotBlank(),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    Text(
                        stringResource(
                            if (resultText.value.isEmpty()) R.string.ai_optimize_start
                            else R.string.ai_optimize_retry
                        ),
                        fontSize = 15.sp
                    )
                }
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier.weight(1f),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color = MaterialTheme.colorScheme.primary,
                            strokeWidth = 2.dp
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            stringResource(R.string.ai_optimize_generating),
                            fontSize = 13.sp,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                    // Cancel stops the job and clears the flag directly instead of waiting for a
                    // stream callback. Any partial text stays in resultText, so apply and copy
                    // remain available.
                    OutlinedButton(
                        onClick = {
                            streamJob.value?.cancel()
                            isGenerating.value = false
                        },
                        shape = RoundedCornerShape(8.dp)
                    ) {
                        Text(stringResource(R.string.ui_cancel))
                    }
                }
            }

            // Set by the stream's onError and cleared at the start of the next run.
            if (errorMessage.value != null) {
                Spacer(Modifier.height(8.dp))
                Text(
                    errorMessage.value ?: "",
                    color = MaterialTheme.colorScheme.error,
                    fontSize = 13.sp
                )
            }

            // The result section appears with the first token and grows while the stream is still
            // running.
            if (resultText.value.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        stringResource(R.string.ai_optimize_result) + " (" + resultText.value.length + ")",
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.primary
                    )
                    // Does the same as the copy button below: it copies the current text, which
                    // may be partial while streaming.
                    IconButton(
                        onClick = {
                            CopyTextUtils.copyTextToBoard(activity, resultText.value)
                            Toaster.show(R.string.ai_optimize_copied)
                        },
                        modifier = Modifier.size(28.dp)
                    ) {
                        Icon(
                            Icons.Default.ContentCopy,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                }
                Spacer(Modifier.height(4.dp))
                // Lets the user select part of the result. The box grows from 60dp to 220dp and
                // scrolls beyond that.
                SelectionContainer {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 60.dp, max = 220.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .border(
                                1.dp,
                                MaterialTheme.colorScheme.primary.copy(alpha = 0.3f),
                                RoundedCornerShape(8.dp)
                            )
                            .background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.15f))
                            .verticalScroll(rememberScrollState())
                            .padding(10.dp)
                    ) {
                        Text(
                            resultText.value,
                            fontSize = 14.sp,
                            color = MaterialTheme.colorScheme.onSurface,
                            lineHeight = 20.sp
                        )
                    }
                }
                Spacer(Modifier.height(12.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Disabled while streaming so a half-built result cannot be applied. After a
                    // finish or a cancel it passes whatever text has accumulated.
                    Button(
                        onClick = { onApply(resultText.value) },
                        modifier = Modifier.weight(1f),
                        enabled = !isGenerating.value,
                        shape = RoundedCornerShape(8.dp)
                    ) {
                        Text(stringResource(R.string.ai_optimize_apply))
                    }
                    OutlinedButton(
                        onClick = {
                            CopyTextUtils.copyTextToBoard(activity, resultText.value)
                            Toaster.show(R.string.ai_optimize_copied)
                        },
                        shape = RoundedCornerShape(8.dp)
                    ) {
                        Text(stringResource(android.R.string.copy))
                    }
                }
            }

            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * Runs the checks and then starts the stream. Every effect goes through the passed state holders,
 * not through return values. It calls itself again after a login or after a switch to a free
 * model, and each call re-runs every check from the top.
 */
private fun startOptimization(
    originalText: String,
    activity: FragmentActivity,
    isLogin: MutableState<Boolean>,
    currentIntegral: MutableState<Long>,
    selectedModel: MutableState<AGAiModel?>,
    models: MutableState<List<AGAiModel>>,
    isGenerating: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    resultText: MutableState<String>,
    prompt: MutableState<String>,
    streamJob: MutableState<Job?>
) {
    // Repeats the blank check for any path that reaches this function without going through the
    // disabled button.
    if (originalText.isBlank()) {
        Toaster.show(R.string.ai_optimize_empty_hint)
        return
    }
    // Checks login directly instead of trusting the isLogin state. On success it flips the flag,
    // fetches the balance and retries once the balance has arrived, so a paid model is checked
    // against the user's real balance.
    if (!AGV2UserUtils.isLogin()) {
        AGLoginManager.with(activity).callback(object : LoginCallback {
            override fun onSuccess(userInfo: AGV2UserInfo) {
                isLogin.value = true
                AGAiStreamHelper.fetchIntegral(activity.lifecycleScope) { integral ->
                    currentIntegral.value = integral
                    startOptimization(
                        originalText,
                        activity,
                        isLogin,
                        currentIntegral,
                        selectedModel,
                        models,
                        isGenerating,
                        errorMessage,
                        resultText,
                        prompt,
                        streamJob
                    )
                }
            }

            // A failed login simply leaves nothing started.
            override fun onFailure(status: LoginFailedStatus) {}
        }).execute()
        return
    }

    // A null model skips the balance check, and the request is then sent with an empty modelId.
    val model = selectedModel.value
    // Any positive balance passes, so the cost of the run is not compared with the balance here.
    // For example, a balance of 1 with a paid model goes straight to streaming.
    if (model != null && !model.isFree && currentIntegral.value <= 0L) {
        val modelId = model.id.substringAfter("/")
        // The positive button opens the integral page, the negative one switches to a free model
        // and the third one only closes the dialog. The message is formatted with the short model
        // name.
        MessageDialog.show(
            activity.getString(R.string.ai_insufficient_integral_title),
            activity.getString(R.string.ai_insufficient_integral_msg, modelId),
            activity.getString(R.string.ai_insufficient_integral_go_recharge),
            activity.getString(R.string.ai_insufficient_integral_switch_free),
            activity.getString(R.string.ui_cancel)
        )
            .setOkButton { _, _ ->
                AGPageUtils.enterIntegralActivity(activity)
                false
            }
            .setCancelButton { _, _ ->
                val freeModel = models.value.find { it.isFree }
                if (freeModel != null) {
                    selectedModel.value = freeModel
                    AGAiStreamHelper.saveSelectedModel(freeModel)
                    startOptimization(
                        originalText,
                        activity,
                        isLogin,
                        currentIntegral,
                        selectedModel,
                        models,
                        isGenerating,
                        errorMessage,
                        resultText,
                        prompt,
                        streamJob
                    )
                } else {
                    Toaster.show(R.string.ai_no_free_model_available)
                }
                false
            }
            .setOtherButton { _, _ -> false }
        // No stream is started on this path; only the dialog buttons can lead to one.
        return
    }

    // Setting the flag first swaps the start button for the progress row. The old error and result
    // are cleared so the tokens build on an empty string.
    isGenerating.value = true
    errorMessage.value = null
    resultText.value = ""

    // The conversation is two messages: a fixed system prompt from resources and one user message.
    val systemPrompt = activity.getString(R.string.ai_text_system_prompt)

    val messages = listOf(
        AGAiChatMessage(role = "system", content = systemPrompt),
        AGAiChatMessage(
            role = "user",
            content = buildString {
                // The user message is the requirement label formatted with the prompt, a blank
                // line, the source label, a newline and then the original text. A prompt that is
                // empty or only spaces is replaced by the default requirement string.
                append(
                    activity.getString(
                        R.string.ai_text_req_label,
                        prompt.value.ifBlank { activity.getString(R.string.ai_text_default_req) })
                )
                append("\n\n")
                append(activity.getString(R.string.ai_text_source_label))
                append("\n")
                append(originalText)
            }
        )
    )

    val request = AGAiChatRequest(
        model = model?.id ?: "",
        messages = messages,
        stream = true
    )

    // Cancels any earlier job first so two streams never append to the same resultText.
    streamJob.value?.cancel()

    // The returned Job is stored so it can be cancelled later. Each token is appended to the text
    // and triggers a recomposition: for example, "Hel" then "lo" gives "Hello". onError clears the
    // flag and shows the message. onFinish clears the flag and, when logged in, refreshes the
    // balance.
    streamJob.value = AGAiStreamHelper.startStream(
        scope = activity.lifecycleScope,
        request = request,
        onDelta = { token ->
            resultText.value = resultText.value + token
        },
        onError = { error ->
            isGenerating.value = false
            errorMessage.value = error
        },
        onComplete = {
            isGenerating.value = false
            if (AGV2UserUtils.isLogin()) {
                // Reloads the balance after a finished run so the badge reflects any charge. The
                // error path does not reload it.
                AGAiStreamHelper.fetchIntegral(activity.lifecycleScope) { integral ->
                    currentIntegral.value = integral
                }
            }
        }
    )
}
