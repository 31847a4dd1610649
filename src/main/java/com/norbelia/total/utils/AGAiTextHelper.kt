/*
 * Shows a bottom sheet whose Compose content offers an AI rewrite of some text and returns the
 * accepted result. The EditText overloads record the selection before the dialog opens, then write
 * the result back into that range or the whole field. Every overload ends in the config-based
 * string variant, which builds and shows the dialog.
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
                    val composeView = v.findViewById<ComposeView>(R.id.compose_view)

                    composeView.setContent {
                        AGThemeCompose {
                            AiOptimizeBottomSheetContent(
                                activity = activity,
                                initialText = initialText,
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
