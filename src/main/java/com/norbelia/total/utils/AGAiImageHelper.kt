/*
 * Builds the image-to-text entry points: it turns a bitmap into a JPEG data URL, guesses from a
 * model's flag or id whether it accepts images, and opens a bottom dialog that hosts a themed
 * Compose sheet. The three dialog overloads differ only in the image they hand the sheet: a Uri, a
 * Bitmap, or nothing, so the user picks one inside the sheet. Each overload builds a new dialog
 * whose custom view is inflated from a layout, then fills that layout's ComposeView. Of the
 * sheet's two callbacks, the first only closes the dialog and the second passes the result text on
 * and then closes it.
 */
package com.norbelia.total.utils

import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import com.norbelia.total.R
import com.norbelia.total.bean.AGAiModel
import com.norbelia.total.ui.compose.components.AGThemeCompose
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import java.io.ByteArrayOutputStream
import kotlin.math.max

/**
 * AI 图片转文字：底部弹窗入口。
 */
object AGAiImageHelper {

    /**
     * Returns null instead of throwing if scaling, compressing or encoding fails, so callers must
     * handle a missing result.
     */
    fun bitmapToBase64(bitmap: Bitmap, maxSize: Int = 1280): String? =
        try {
            var scaled = bitmap
            val w = scaled.width
            val h = scaled.height
            // Only images whose longer side is over maxSize are shrunk, and the aspect ratio is
            // kept; smaller images are encoded at their own size.
            if (w > maxSize || h > maxSize) {
                // For example, 4000x3000 with maxSize 1280 gives a ratio of 0.32 and an output of
                // 1280x960, while 1000x800 is left as it is.
                val ratio = maxSize.toFloat() / max(w, h)
                scaled = Bitmap.createScaledBitmap(
                    scaled,
                    (w * ratio).toInt(),
                    (h * ratio).toInt(),
                    true,
                )
            }
            val bos = ByteArrayOutputStream()
            // Always encodes as JPEG at quality 90, which matches the image/jpeg prefix of the
            // returned string.
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, bos)
            // NO_WRAP keeps the Base64 text on a single line, so the data URL has no line breaks
            // in it.
            val base64 = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)
            "data:image/jpeg;base64,$base64"
        } catch (_: Exception) {
            null
        }

    /**
     * 是否视为视觉模型。
     */
    fun isVisionModel(model: AGAiModel): Boolean {
        // An explicit vision flag always wins; the id checks below are used only when the flag is
        // false.
        if (model.isVision) return true
        // The id is lowercased first, so for example "Qwen-VL-OCR" is rejected by the "ocr" check
        // even though it also contains "vl".
        val lowerId = model.id.lowercase()
        // 排除 OCR 专用模型
        if (lowerId.contains("ocr")) return false
        // 常见视觉模型标识兜底
        return lowerId.contains("vl") ||
            lowerId.contains("vision") ||
            lowerId.contains("4v") ||
            lowerId.contains("4.5v") ||
            lowerId.contains("telemm")
    }

    /**
     * 显示底部弹窗，传入 [imageUri] 时使用该图片，传入空则由用户在弹窗内选图。
     */
    fun showImageToTextDialog(
        activity: FragmentActivity,
        imageUri: Uri? = null,
        config: AGAiImageConfig = AGAiImageConfig(),
        onApply: ((String) -> Unit)? = null,
    ) {
        // A new dialog is built on every call; nothing is cached between calls.
        BottomDialog.build().setCustomView(
            object : OnBindView<BottomDialog>(R.layout.layout_compose_empoty) {
                override fun onBind(dialog: BottomDialog?, v: View) {
                    // The layout must contain a ComposeView with this id, because the result is
                    // used without a null check.
                    val composeView = v.findViewById<ComposeView>(R.id.compose_view)
                    composeView.setContent {
                        AGThemeCompose(dynamicColor = false) {
                            // Passes the Uri and a null bitmap, so the sheet loads the image from
                            // the Uri, or asks for one when the Uri is null.
                            AiImageBottomSheetContent(
                                activity,
                                imageUri,
                                null,
                                config,
                                {
                                    // The dialog parameter is nullable, so the safe call means a
                                    // missing dialog skips the dismiss without throwing.
                                    dialog?.dismiss()
                                },
                                {
                                    // 回调结果并关闭弹窗
                                    onApply?.invoke(it)
                                    // The dialog is dismissed only after onApply returns, so the
                                    // caller receives the text while the dialog is still open.
                                    dialog?.dismiss()
                                },
                            )
                        }
                    }
                }
            }
        )
            // 不拦截触摸事件
            .setAllowInterceptTouch(false)
            .show()
    }

    /**
     * 显示底部弹窗，直接使用传入的 [bitmap]。
     */
    fun showImageToTextDialog(
        activity: FragmentActivity,
        bitmap: Bitmap,
        config: AGAiImageConfig = AGAiImageConfig(),
        onApply: ((String) -> Unit)? = null,
    ) {
        BottomDialog.build().setCustomView(
            object : OnBindView<BottomDialog>(R.layout.layout_compose_empoty) {
                override fun onBind(dialog: BottomDialog?, v: View) {
                    val composeView = v.findViewById<ComposeView>(R.id.compose_view)
                    composeView.setContent {
                        AGThemeCompose(dynamicColor = false) {
                            // This overload passes the bitmap in the slot the Uri overload fills
                            // with null, and passes null for the Uri.
                            AiImageBottomSheetContent(
                                activity,
                                null,
                                bitmap,
                                config,
                                {
                                    dialog?.dismiss()
                                },
                                {
                                    // 回调结果并关闭弹窗
                                    onApply?.invoke(it)
                                    dialog?.dismiss()
                                },
                            )
                        }
                    }
                }
            }
        )
            // 不拦截触摸事件
            .setAllowInterceptTouch(false)
            .show()
    }

    /**
     * 显示底部弹窗，由用户在弹窗内选图。
     */
    fun showImageToTextDialog(
        activity: FragmentActivity,
        onApply: ((String) -> Unit)? = null,
    ) {
        // The cast makes this call go to the Uri overload with a null Uri, which lets the user
        // choose the image inside the sheet.
        showImageToTextDialog(activity, null as Uri?, AGAiImageConfig(), onApply)
    }

}
