/*
 * Builds the image-to-text entry points: it turns a bitmap into a JPEG data URL, guesses from a
 * model's flag or id whether it accepts images, and opens a bottom dialog that hosts a themed
 * Compose sheet. The three dialog overloads differ only in the image they hand the sheet: a Uri, a
 * Bitmap, or nothing, so the user picks one inside the sheet. Each overload builds a new dialog
 * whose custom view is inflated from a layout, then fills that layout's ComposeView. Of the
 * sheet's two callbacks, the first only closes the dialog and the second passes the result text on
 * and then closes it.
 *
 * Lets the user photograph or pick an image, send it with a text instruction to a vision-capable
 * chat model, and watch the reply stream into a bottom-sheet panel. The helper object turns a
 * Bitmap or content Uri into a base64 data URL and filters models by vision support. The
 * composable keeps all panel state in remembered Compose state and loads the integral balance and
 * the model list once when it enters composition. startRecognition checks for an image, then
 * login, then balance, in that order; it then encodes the image off the main thread and hands a
 * two-message streaming request to AGAiStreamHelper. The running stream's Job is kept so that a
 * new run, the stop button or the panel leaving composition cancels it.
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
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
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
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Image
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.norbelia.total.activity.AiFullImageDialog
import com.norbelia.total.activity.AiImageThumbnail
import com.norbelia.total.activity.createTempPhotoUri
import com.norbelia.total.bean.AGAiChatMessage
import com.norbelia.total.bean.AGAiChatRequest
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.xxpermission.XXPermissionDescription
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.MessageDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AI 图片转文字：底部弹窗入口。
 */
object AGAiImageHelper {

    // ════════════════════════════════════════════════════════════════
    // 图片转 Base64
    // ════════════════════════════════════════════════════════════════

    /**
     * 将图片编码为 data URL（data:<mime>;base64,...）。
     *
     * 支持两种来源：
     * - 本地 [Bitmap]
     * - 内容 [Uri]（通过 ContentResolver 读取）
     *
     * 返回 null 表示编码失败（bitmap/uri 都为 null 或读取异常）。
     */
    fun encodeImageAsDataUrl(context: Context, bitmap: Bitmap?, imageUri: Uri?): String? {
        // The bitmap takes priority: when both a bitmap and a Uri are passed, only the bitmap is
        // encoded, and the Uri branch runs only when bitmap is null. With both null the whole
        // expression is null.
        return bitmap?.let {
            val outputStream = ByteArrayOutputStream()
            // The bitmap is always re-encoded as JPEG at quality 82, whatever its origin, so the
            // data URL prefix is fixed to image/jpeg on this path.
            it.compress(Bitmap.CompressFormat.JPEG, 82, outputStream)
            // The image is held in memory twice, as bytes and as base64 text, and the text is
            // about 4/3 the byte size. For example, a 300 KB JPEG becomes roughly 400 KB of string
            // inside the request.
            val bytes = outputStream.toByteArray()
            "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)
        } ?: imageUri?.let {
            // Any exception from opening or reading the stream, such as a missing file or a lost
            // read grant, is caught and turned into null. The caller reports that as an encode
            // failure.
            try {
                // openInputStream can yield null; the safe read below then returns null from the
                // whole function. use closes the stream on both the normal path and that early
                // return.
                context.contentResolver.openInputStream(it).use { stream ->
                    val bytes = stream?.readBytes() ?: return null
                    // The provider's MIME type is kept only when it starts with "image/". A null
                    // or non-image type falls back to image/jpeg, so "image/png" passes through
                    // while "application/octet-stream" is labelled image/jpeg. Uri bytes are sent
                    // unchanged, never re-compressed.
                    val mime = context.contentResolver.getType(it)?.takeIf { m -> m.startsWith("image/") } ?: "image/jpeg"
                    "data:$mime;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)
                }
            } catch (e: Exception) {
                // Null is the only failure signal: it covers read errors here and the case where
                // both inputs are null.
                null
            }
        }
    }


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
                    val composeView = v.findViewById<ComposeView>(R.id.compose_view)!!
                    composeView.setContent {
                        AGThemeCompose {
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
                    val composeView = v.findViewById<ComposeView>(R.id.compose_view)!!
                    composeView.setContent {
                        AGThemeCompose {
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

// ════════════════════════════════════════════════════════════════
// Compose 内容：底部弹窗形态
// ════════════════════════════════════════════════════════════════

/**
 * 图片 AI 识别底部面板。
 *
 * 功能：
 * - 从相机/相册获取图片，Uri/Bitmap 双模式加载
 * - 模型选择 DropdownMenu（优先显示视觉模型）
 * - 积分徽章显示/充值入口
 * - 积分不足时的确认弹窗（DialogX MessageDialog）
 * - 预设 prompt chips（提取文字、OCR、表格、翻译、解题、描述）
 * - 复用 [AGAiStreamHelper] 的 startStream
 * - 结果展示 + 复制
 *
 * @param activity 用于生命周期、Dialog
 * @param uri 初始图片 Uri（来自相机拍照或相册选择）
 * @param bitmap 初始 Bitmap
 * @param config 配置（标题、默认 prompt、显示积分、可选模型、预设 chips）
 * @param onClose 关闭回调
 * @param onResult 结果应用回调（由调用方定义如何处理最终文本）
 */
@Composable
fun AiImageBottomSheetContent(
    activity: FragmentActivity,
    uri: Uri?,
    bitmap: Bitmap?,
    config: AGAiImageConfig,
    onClose: () -> Unit,
    onResult: (String) -> Unit,
) {
    // The composition context is used for the permission requests and the chip-to-prompt mapping.
    // Callbacks that outlive a recomposition use activity instead, for strings, dialogs and the
    // lifecycle scope.
    val context = LocalContext.current
    // Null config values fall back to string resources. These are re-read on every recomposition,
    // but the prompt state below uses defaultPrompt only once.
    val title = config.title ?: stringResource(R.string.ai_image_to_text)
    val defaultPrompt = config.defaultPrompt ?: stringResource(R.string.ai_image_default_prompt)

    // The uri and bitmap arguments seed state only at first composition, because remember has no
    // keys. New arguments passed later are ignored, and only the camera and gallery results
    // replace the image.
    var imageUri by remember { mutableStateOf(uri) }
    var imageBitmap by remember { mutableStateOf(bitmap) }
    // A non-null value shows the full-screen dialog. The thumbnail and the preview link set it,
    // and dismissing the dialog clears it.
    var fullImageUri by remember { mutableStateOf<String?>(null) }
    // Seeded once with defaultPrompt. Typing, the clear button and the chips all overwrite it, and
    // a blank value is replaced with the extract-text prompt only when a request is built.
    var prompt by remember { mutableStateOf(defaultPrompt) }
    var resultText by remember { mutableStateOf("") }
    // Chooses between the start button and the loading row, and disables the apply button while a
    // stream runs.
    var isGenerating by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // Holds the Job of the running stream. It is cancelled before a new stream replaces it, by the
    // stop button, and on dispose.
    var currentJob by remember { mutableStateOf<Job?>(null) }

    // 模型与积分状态
    var models by remember { mutableStateOf<List<AGAiModel>>(emptyList()) }
    // Stays null until the model fetch answers. A null model skips the balance gate, and the
    // request then carries an empty model id.
    var selectedModel by remember { mutableStateOf<AGAiModel?>(null) }
    var modelDropdownExpanded by remember { mutableStateOf(false) }
    // Starts at 0 and is filled in by fetchIntegral. Until that answers, a paid model counts as
    // unaffordable in startRecognition, because the gate needs a balance above zero.
    var integralBalance by remember { mutableStateOf(0L) }
    // Read once here, read again in the first effect, and set to true by either login callback. It
    // decides whether the badge shows the balance or a login entry.
    var isLoggedIn by remember { mutableStateOf(AGV2UserUtils.isLogin()) }

    // 拍照目标 Uri，拍照成功后才替换当前图片
    var cameraPhotoUri by remember { mutableStateOf<Uri?>(null) }

    // 相机/相册启动器
    val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success && cameraPhotoUri != null) {
            // The camera wrote into cameraPhotoUri, and only a successful capture makes it the
            // current image, so a cancelled shot keeps the previous one. Clearing imageBitmap
            // matters because the bitmap otherwise wins in both the preview and the encoding.
            imageUri = cameraPhotoUri
            imageBitmap = null
        }
    }
    // GetContent gives null when the user backs out, and the current image is then left untouched.
    // A picked Uri replaces the image and drops any bitmap for the same priority reason as the
    // camera.
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) { imageUri = uri; imageBitmap = null }
    }

    // Prompt chips（i18n），用户点击后填充到 prompt 输入框
    val chips = config.presetChips ?: listOf(
        stringResource(R.string.ai_image_chip_extract_text),
        stringResource(R.string.ai_image_chip_ocr),
        stringResource(R.string.ai_image_chip_table),
        stringResource(R.string.ai_image_chip_translate),
        stringResource(R.string.ai_image_chip_solve),
        stringResource(R.string.ai_image_chip_describe),
    )

    // 全屏预览弹窗
    fullImageUri?.let { url ->
        AiFullImageDialog(
            imageUri = url,
            onDismiss = { fullImageUri = null },
        )
    }

    // 首次加载
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once per entry into composition, so login, balance and models
        // are loaded once and not on every recomposition.
        isLoggedIn = AGV2UserUtils.isLogin()
        // The balance is fetched only for a logged-in user; otherwise it stays 0 and the badge
        // offers login instead.
        if (isLoggedIn) AGAiStreamHelper.fetchIntegral(activity.lifecycleScope) { balance ->
            integralBalance = balance
        }

        // The models arrive through a callback that runs later. Until then, models is empty and
        // selectedModel is null, so the model chip is hidden.
        AGAiStreamHelper.fetchModels(activity.lifecycleScope) { fetched ->
            val visionModels = fetched.filter { AGAiImageHelper.isVisionModel(it) }
            // The list falls back to everything fetched when no vision model is found. For
            // example, with 5 fetched and 2 vision models the list holds those 2; with 0 vision
            // models it holds all 5.
            models = if (visionModels.isNotEmpty()) visionModels else fetched

            // Because this effect runs once, selectedModel is normally still null here and the
            // else branch restores a choice. The first branch re-binds to the fresh object that
            // has the same id, so changed fields such as price show up.
            val current = selectedModel
            if (current != null && models.any { it.id == current.id }) {
                // 当前选中的模型仍在列表中时保留
                models.find { it.id == current.id }?.let { selectedModel = it }
            } else {
                // 恢复上次选中的模型
                val saved = AGAiStreamHelper.getCachedSelectedModel()
                (models.find { it.id == saved?.id }
                    ?: models.firstOrNull { it.isFree }
                    ?: models.firstOrNull())?.let { selectedModel = it }
            }
        }
    }

    // ── 生命周期：面板销毁时取消进行中的流 ──
    DisposableEffect(Unit) {
        // Runs when the panel leaves composition. It cancels whatever stream is running then, so
        // tokens stop being appended to state that nothing displays.
        onDispose {
            // currentJob is read at dispose time through the state delegate, so this cancels the
            // latest job and not the one that existed when the effect was set up.
            currentJob?.cancel()
        }
    }

    // A local function, recreated on each recomposition, that reads current state when called. It
    // calls itself again after a login success and after switching to a free model, and each pass
    // goes through all the gates from the top.
    fun startRecognition() {
        // The start button is already disabled without an image. This check also covers the
        // re-entry paths from the login and dialog callbacks.
        if (imageBitmap == null && imageUri == null) {
            Toaster.show(R.string.ai_image_no_image_hint)
            return
        }
        // 未登录时先登录，成功后刷新积分并重新发起识别
        if (!AGV2UserUtils.isLogin()) {
            // Runs the login flow. On success it marks the user logged in, starts a balance
            // refresh, and retries recognition once the balance arrives.
            AGLoginManager.with(activity).callback(object : LoginCallback {
                override fun onSuccess(userInfo: AGV2UserInfo) {
                    isLoggedIn = true
                    AGAiStreamHelper.fetchIntegral(activity.lifecycleScope) {
                        integralBalance = it
                        startRecognition()
                    }
                }

                // A failed or cancelled login leaves the panel exactly as it was, and no request
                // is sent.
                override fun onFailure(e: LoginFailedStatus) {}
            }).execute()
            // Return here so that no request goes out before login has finished; the success
            // callback starts the next attempt.
            return
        }

        // 非免费模型且积分不足时提示充值或切换免费模型
        val currentModel = selectedModel
        // The gate blocks only paid models whose balance is 0 or below. For example, balance 0
        // with a paid model shows the dialog, while balance 1 lets any model through. A free model
        // or a null model always passes.
        if (currentModel != null && !currentModel.isFree && integralBalance <= 0L) {
            // The arguments are title, message, ok, cancel and other text. Ok goes to the integral
            // page, cancel switches to a free model and retries, and other only closes the dialog.
            // The message shows the model id after its first slash.
            MessageDialog.show(
                activity.getString(R.string.ai_insufficient_integral_title),
                activity.getString(R.string.ai_insufficient_integral_msg, currentModel.id.substringAfter("/")),
                activity.getString(R.string.ai_insufficient_integral_go_recharge),
                activity.getString(R.string.ai_insufficient_integral_switch_free),
                activity.getString(R.string.ui_cancel),
            )
            .setOkButton { _: MessageDialog, _: View? ->
                AGPageUtils.enterIntegralActivity(activity)
                false
            }
            .setCancelButton { _: MessageDialog, _: View? ->
                val freeModel = models.firstOrNull { m -> m.isFree }
                // Takes the first free entry in the current list. When none exists, only a toast
                // appears and nothing is sent.
                if (freeModel != null) {
                    selectedModel = freeModel
                    // Retries with the free model, which now passes the balance gate because
                    // isFree is true.
                    startRecognition()
                } else {
                    Toaster.show(R.string.ai_no_free_model_available)
                }
                false
            }
            .setOtherButton { _: MessageDialog, _: View? ->
                false
            }
            // No request is sent from this pass. Whether a new attempt starts depends on which
            // dialog button is pressed.
            return
        }

        // State is reset before the coroutine starts, so a retry clears the previous answer and
        // error. The UI switches to the loading row at once, even before encoding finishes.
        isGenerating = true
        errorMessage = null
        resultText = ""
        // Launched in the activity's lifecycle scope, not a composition scope. Its Job is kept in
        // currentJob, so stop or dispose during encoding also cancels it before any stream starts.
        currentJob?.cancel()
        currentJob = activity.lifecycleScope.launch {
            // Reading and compressing a full-size image can take a long time, so it runs on the IO
            // dispatcher. The current imageBitmap and imageUri are captured when this block runs.
            val dataUrl = withContext(Dispatchers.IO) {
                AGAiImageHelper.encodeImageAsDataUrl(activity, imageBitmap, imageUri)
            }
            // Null and empty are both treated as failure. isGenerating is reset so the start
            // button comes back along with the error text.
            if (dataUrl.isNullOrEmpty()) {
                isGenerating = false
                errorMessage = activity.getString(R.string.ai_image_encode_failed)
                return@launch
            }

            // Vision 请求：system 消息 + 携带图片 data URL 与文本 prompt 的 user 消息
            val systemMsgVisRaw = AGAiChatMessage(
                role = "system",
                content = activity.getString(R.string.ai_image_system_prompt)
            )
            // A blank prompt, including one of spaces only or one just cleared, is replaced with
            // the extract-text prompt. The placeholder shows the default prompt text, but that
            // text is not the value sent.
            val promptvis = prompt.ifBlank { activity.getString(R.string.ai_image_prompt_extract_text) }
            // The user message carries both the instruction text and the image, which travels
            // inline as a data URL in imageUrls, not as an upload.
            val userMsgVision = AGAiChatMessage(
                role = "user",
                content = promptvis,
                imageUrls = listOf(dataUrl)
            )
            // The request has a system message first, then the user message, and is always
            // streamed. With no model selected, the model field is an empty string.
            val visionRequest = AGAiChatRequest(
                messages = listOf(systemMsgVisRaw, userMsgVision),
                model = currentModel?.id ?: "",
                stream = true,
            )

            // Any earlier stream is cancelled before its Job is replaced, so two streams never
            // append into resultText at once.
            currentJob?.takeIf { it !== coroutineContext[Job] }?.cancel()
            // onToken appends each piece as it arrives, so the text grows live. onError stops
            // loading and shows the message, keeping any partial text. onComplete stops loading
            // and refreshes the balance.
            currentJob = AGAiStreamHelper.startStream(
                scope = activity.lifecycleScope,
                request = visionRequest,
                onDelta = { token ->
                    resultText += token
                },
                onError = { err ->
                    isGenerating = false
                    errorMessage = err
                },
                onComplete = {
                    isGenerating = false
                    if (AGV2UserUtils.isLogin()) {
                        // The balance is fetched again after a run, because a paid model may have
                        // changed it; the badge then shows the new figure.
                        AGAiStreamHelper.fetchIntegral(activity.lifecycleScope) { integralBalance = it }
                    }
                },
            )
        }
    }

    // The sheet is capped at 88% of the screen height. For example, an 800 dp screen gives a 704
    // dp cap, and anything taller scrolls inside the column.
    val maxHeightRatio = 0.88f
    val screenHeight = LocalConfiguration.current.screenHeightDp
    val maxHeight = (screenHeight * maxHeightRatio).dp

    // Only the top corners are rounded, and the height wraps the content up to the cap set on the
    // inner column.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        color = MaterialTheme.colorScheme.surface,
    ) {
        // heightIn comes before verticalScroll on purpose: the cap bounds the scroll container, so
        // long content scrolls instead of growing past 88% of the screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = maxHeight)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            // ── 1. 标题栏：[图标] 标题 + 关闭 ──────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Filled.SmartToy,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        title,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // onClose only notifies the caller. The stream is cancelled by the dispose effect
                // once the caller actually removes the panel from composition.
                IconButton(onClick = onClose) {
                    Icon(Icons.Filled.Close, contentDescription = null)
                }
            }

            // ── 2. 模型选择 + 积分徽章（同行） ──────────────────
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // 模型 DropdownMenu（仅 allowModelSelect=true 且有选中模型时显示）
                if (config.allowModelSelect && selectedModel != null) {
                    // The Box anchors the DropdownMenu to the model chip, so the menu opens next
                    // to it.
                    Box {
                        // Tapping the chip only sets the expanded flag; the menu below reads that
                        // flag.
                        Surface(
                            modifier = Modifier.clickable { modelDropdownExpanded = true },
                            shape = RoundedCornerShape(12.dp),
                            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f),
                        ) {
                            Row(
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Icon(
                                    Icons.Filled.SmartToy,
                                    contentDescription = null,
                                    modifier = Modifier.size(14.dp),
                                    tint = MaterialTheme.colorScheme.primary,
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                // Shows the id after its first slash; for example,
                                // "vendor/model-x" shows as "model-x", and an id without a slash
                                // shows in full. An empty id, or one that ends in a slash, falls
                                // back to the fixed label.
                                Text(
                                    selectedModel?.id?.substringAfter("/")?.takeIf { it.isNotEmpty() } ?: "AI Vision",
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Medium,
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                // 免费/付费标签
                                val isFree = selectedModel?.isFree == true
                                // The tag's background and text colour follow isFree, matching the
                                // free/paid tags in the menu rows.
                                Surface(
                                    shape = RoundedCornerShape(4.dp),
                                    color = Color(if (isFree) 0xFF4CAF50 else 0xFFFF9800).copy(alpha = 0.15f),
                                ) {
                                    Text(
                                        stringResource(if (isFree) R.string.ai_model_free else R.string.ai_model_tag_paid),
                                        modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp),
                                        color = Color(if (isFree) 0xFF2E7D32 else 0xFFE65100),
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold,
                                    )
                                }
                                Spacer(modifier = Modifier.width(2.dp))
                                Icon(
                                    Icons.Filled.ArrowDropDown,
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                        // Lists the current models, which are the vision subset or the full
                        // fallback list. Dismissing the menu only clears the flag.
                        DropdownMenu(
                            expanded = modelDropdownExpanded,
                            onDismissRequest = { modelDropdownExpanded = false },
                        ) {
                            // Each row shows the short id, bold and in the primary colour when it
                            // is the selected model, then a free/paid line. Tapping a row selects
                            // it and closes the menu.
                            models.forEach { model ->
                                val isSelected = model.id == selectedModel?.id
                                DropdownMenuItem(
                                    text = {
                                        Column(modifier = Modifier.padding(vertical = 2.dp)) {
                                            Row(verticalAlignment = Alignment.CenterVertically) {
                                                Text(
                                                    model.id.substringAfter("/"),
                                                    color = if (isSelected) MaterialTheme.colorScheme.primary
                                                    else MaterialTheme.colorScheme.onSurface,
                                                    fontSize = 13.sp,
                                                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                                                )
                                                Spacer(Modifier.width(4.dp))
                                                Text("📷", fontSize = 10.sp)
                                            }
                                            Spacer(Modifier.height(2.dp))
                                            Row(verticalAlignment = Alignment.CenterVertically) {
                                                Text(
                                                    stringResource(if (model.isFree) R.string.ai_model_free else R.string.ai_model_tag_paid),
                                                    color = Color(if (model.isFree) 0xFF2E7D32 else 0xFFE65100),
                                                    fontSize = 11.sp,
                                                )
                                                // A price is shown only for paid models that have
                                                // price data, using the output price per million
                                                // tokens.
                                                if (model.price != null && !model.isFree) {
                                                    Spacer(Modifier.width(6.dp))
                                                    Text(
                                                        "(${model.price?.output}/1M tokens)",
                                                        color = Color.Gray,
                                                        fontSize = 10.sp,
                                                    )
                                                }
                                            }
                                        }
                                    },
                                    onClick = {
                                        selectedModel = model
                                        modelDropdownExpanded = false
                                    },
                                )
                            }
                        }
                    }
                } else {
                    // The 1 dp spacer keeps SpaceBetween pushing the integral badge to the right
                    // edge when no model chip is shown.
                    Spacer(modifier = Modifier.width(1.dp))
                }

                // 积分徽章
                if (config.showIntegral) {
                    // A logged-in user sees the balance and a recharge link. A logged-out user
                    // sees the same recharge label, but tapping it starts login instead.
                    if (isLoggedIn) {
                        Surface(
                            modifier = Modifier.clickable {
                                // Opens the integral page. The balance shown here changes only
                                // when one of the fetchIntegral callbacks runs again.
                                AGPageUtils.enterIntegralActivity(activity)
                            },
                            shape = RoundedCornerShape(12.dp),
                            color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.45f),
                        ) {
                            Row(
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Shows the raw balance, which reads 0 until the first fetch
                                // answers.
                                Text(
                                    "💎 $integralBalance",
                                    color = MaterialTheme.colorScheme.primary,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                Text(
                                    "${stringResource(R.string.ai_integral_recharge_short)} +",
                                    color = MaterialTheme.colorScheme.primary,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Medium,
                                )
                            }
                        }
                    } else {
                        Surface(
                            modifier = Modifier.clickable {
                                // Logging in from the badge only refreshes the login flag and the
                                // balance. Unlike the login inside startRecognition, it does not
                                // start a request.
                                AGLoginManager.with(activity).callback(object : LoginCallback {
                                    override fun onSuccess(userInfo: AGV2UserInfo) {
                                        isLoggedIn = true
                                        AGAiStreamHelper.fetchIntegral(activity.lifecycleScope) { integralBalance = it }
                                    }
                                    override fun onFailure(e: LoginFailedStatus) {}
                                }).execute()
                            },
                            shape = RoundedCornerShape(12.dp),
                            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.7f),
                        ) {
                            Text(
                                "${stringResource(R.string.ai_integral_recharge_short)} +",
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(4.dp))

            // ── 3. 图片预览卡片 ──────────────────────────────
            val hasImage = imageBitmap != null || imageUri != null
            // Either source counts as an image. The same flag picks the preview card or the
            // empty-state card and enables the start button.
            if (hasImage) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f))
                        .padding(10.dp),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.weight(1f),
                        ) {
                            // 缩略图
                            Box(
                                modifier = Modifier.size(68.dp).clip(RoundedCornerShape(8.dp)).background(Color.LightGray.copy(alpha = 0.2f)).clickable { imageUri?.toString()?.let { fullImageUri = it } },
                                contentAlignment = Alignment.TopStart,
                            ) {
                                // A bitmap is drawn in preference to the Uri, matching the
                                // priority in encodeImageAsDataUrl. The thumbnail and the preview
                                // link open the full view only when a Uri exists.
                                when {
                                    // The !! is needed because a delegated state property cannot
                                    // be smart-cast after the null check in the when branch.
                                    imageBitmap != null -> Image(
                                        bitmap = imageBitmap!!.asImageBitmap(),
                                        contentDescription = null,
                                        modifier = Modifier.fillMaxSize(),
                                        contentScale = ContentScale.Crop,
                                    )
                                    // Reached only when no bitmap exists and the Uri is non-null;
                                    // the Uri is passed as a string to the shared thumbnail
                                    // composable.
                                    imageUri != null -> AiImageThumbnail(
                                        uriString = imageUri.toString(),
                                        modifier = Modifier.fillMaxSize(),
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.width(12.dp))
                            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                // A bitmap gets a fixed label. For a Uri, its last path segment is
                                // shown, or the default label when there is none, cut to one line
                                // with an ellipsis.
                                Text(
                                    text = when {
                                        imageBitmap != null -> stringResource(R.string.ai_image_loaded_bitmap)
                                        else -> imageUri?.lastPathSegment ?: stringResource(R.string.ai_image_selected_default)
                                    },
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                )
                                Spacer(modifier = Modifier.height(2.dp))
                                // Does the same as tapping the thumbnail: it opens the full-screen
                                // dialog for the current Uri.
                                Text(
                                    stringResource(R.string.ai_image_preview),
                                    color = MaterialTheme.colorScheme.primary,
                                    fontSize = 11.sp,
                                    modifier = Modifier.clickable { imageUri?.toString()?.let { fullImageUri = it } },
                                )
                            }
                        }
                        // Buttons to replace the current image. The camera button asks for
                        // permission first, and the gallery button opens the system picker for any
                        // image type.
                        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                            // 相机
                            IconButton(
                                onClick = {
                                    XXPermissions.with(context)
                                        .permission(PermissionLists.getCameraPermission())
                                        .description(
                                            XXPermissionDescription(
                                                permissionName = context.getString(R.string.ai_camera_perm_title),
                                                permissionDesc = context.getString(R.string.ai_camera_perm_desc),
                                            )
                                        )
                                        .request { _, deniedList ->
                                            if (deniedList.isEmpty()) {
                                                // The camera writes into this temporary Uri. When
                                                // none can be created, nothing happens and there is
                                                // no message.
                                                val uri = createTempPhotoUri(context)
                                                if (uri != null) {
                                                    // Stored before launch so the TakePicture callback
                                                    // knows which Uri to adopt when the capture
                                                    // succeeds.
                                                    cameraPhotoUri = uri
                                                    takePicture.launch(uri)
                                                }
                                            } else {
                                                // Any denied permission stops the capture and shows
                                                // a toast instead.
                                                Toaster.show(R.string.ai_image_camera_permission_required)
                                            }
                                        }
                                },
                                modifier = Modifier.size(36.dp),
                            ) {
                                Icon(Icons.Filled.SmartToy, contentDescription = null)
                            }
                            // 相册
                            IconButton(
                                onClick = {
                                    pickImage.launch("image/*")
                                },
                                modifier = Modifier.size(36.dp),
                            ) {
                                Icon(Icons.Filled.SmartToy, contentDescription = null)
                            }
                        }
                    }
                }
            } else {
                // 尚未选择图片：提示 + 拍照/相册按钮
                Surface(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    shape = RoundedCornerShape(10.dp),
                    color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f),
                ) {
                    // Empty-state card with a hint and the same camera and gallery actions as the
                    // preview card.
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Icon(
                            Icons.Filled.Image,
                            contentDescription = null,
                            modifier = Modifier.size(36.dp),
                            tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.6f),
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            stringResource(R.string.ai_image_select_hint),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 13.sp,
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            // 相机
                            OutlinedButton(
                                onClick = {
                                    XXPermissions.with(context)
                                        .permission(PermissionLists.getCameraPermission())
                                        .description(
                                            XXPermissionDescription(
                                                permissionName = context.getString(R.string.ai_camera_perm_title),
                                                permissionDesc = context.getString(R.string.ai_camera_perm_desc),
                                            )
                                        )
                                        .request { _, deniedList ->
                                            if (deniedList.isEmpty()) {
                                                // Same permission and temporary-Uri flow as the
                                                // camera button on the preview card.
                                                val uri = createTempPhotoUri(context)
                                                if (uri != null) {
                                                    cameraPhotoUri = uri
                                                    takePicture.launch(uri)
                                                }
                                            } else {
                                                Toaster.show(R.string.ai_image_camera_permission_required)
                                            }
                                        }
                                },
                                shape = RoundedCornerShape(8.dp),
                            ) {
                                Icon(Icons.Filled.SmartToy, contentDescription = null)
                            }
                            // 相册
                            Button(
                                onClick = {
                                    pickImage.launch("image/*")
                                },
                                shape = RoundedCornerShape(8.dp),
                            ) {
                                Icon(Icons.Filled.Image, contentDescription = null)
                            }
                        }
                    }
                }
            }

            // ── 4. 操作指令输入 + chips ──────────────────
            Spacer(modifier = Modifier.height(10.dp))
            Text(stringResource(R.string.ai_optimize_instruction), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp, fontWeight = FontWeight.Medium)
            Spacer(modifier = Modifier.height(4.dp))
            // Free-text instruction that is sent with the image. Chips overwrite it completely,
            // and the clear button empties it.
            OutlinedTextField(
                value = prompt,
                onValueChange = { prompt = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(stringResource(R.string.ai_image_default_prompt)) },
                trailingIcon = {
                    if (prompt.isNotEmpty()) {
                        // Clearing leaves an empty prompt; at send time that becomes the
                        // extract-text prompt.
                        IconButton(onClick = { prompt = "" }) {
                            Icon(Icons.Filled.Close, contentDescription = null)
                        }
                    }
                },
                maxLines = 3,
                shape = RoundedCornerShape(8.dp),
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Prompt chips（用户主动点击填充到 prompt）
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // A chip is highlighted whenever the prompt contains its label anywhere. For
                // example, a custom chip "Summary" lights up when the typed prompt includes
                // "Summary", and several chips can be lit at once.
                chips.forEach { chip ->
                    val selected = prompt.contains(chip) // 简单判断当前 prompt 是否包含该 chip 文字
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(
                                if (selected) MaterialTheme.colorScheme.primaryContainer
                                else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)
                            )
                            .clickable {
                                // 预设 chip 映射为完整 prompt，自定义 chip 直接填入（覆盖式）
                                prompt = when (chip) {
                                    // The tapped label is compared with the built-in chip labels,
                                    // read in the same locale as the ones displayed. A match
                                    // replaces the prompt with its full prompt text; any other
                                    // chip text is copied into the prompt as-is, replacing what
                                    // was typed.
                                    context.getString(R.string.ai_image_chip_extract_text) -> context.getString(R.string.ai_image_prompt_extract_text)
                                    context.getString(R.string.ai_image_chip_ocr) -> context.getString(R.string.ai_image_prompt_ocr)
                                    context.getString(R.string.ai_image_chip_table) -> context.getString(R.string.ai_image_prompt_table)
                                    context.getString(R.string.ai_image_chip_translate) -> context.getString(R.string.ai_image_prompt_translate)
                                    context.getString(R.string.ai_image_chip_solve) -> context.getString(R.string.ai_image_prompt_solve)
                                    context.getString(R.string.ai_image_chip_describe) -> context.getString(R.string.ai_image_prompt_describe)
                                    else -> chip
                                }
                            }
                            .padding(horizontal = 10.dp, vertical = 5.dp),
                    ) {
                        Text(
                            chip,
                            color = if (selected) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 12.sp,
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(14.dp))

            // ── 5. 开始识别按钮 / Loading ──────────────────────
            if (!isGenerating) {
                // Disabled until an image exists. The label changes from start to retry once there
                // is result text, and resultText is cleared again at the start of each run.
                Button(
                    onClick = { startRecognition() },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = hasImage,
                    shape = RoundedCornerShape(8.dp),
                ) {
                    Text(
                        if (resultText.isEmpty()) stringResource(R.string.ai_image_start)
                        else stringResource(R.string.ai_image_retry),
                        fontSize = 15.sp,
                    )
                }
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.weight(1f)) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color = MaterialTheme.colorScheme.primary,
                            strokeWidth = 2.dp,
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            stringResource(R.string.ai_image_generating),
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 13.sp,
                        )
                    }
                    // Stops the stream by cancelling its Job and hides the loading row. Text
                    // already streamed stays visible.
                    OutlinedButton(
                        onClick = {
                            currentJob?.cancel()
                            isGenerating = false
                        },
                        shape = RoundedCornerShape(8.dp),
                    ) {
                        Text(stringResource(R.string.ai_image_generating))
                    }
                }
            }

            // The error shows below the button until the next run, which clears it.
            errorMessage?.let {
                Spacer(Modifier.height(8.dp))
                Text(it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp)
            }

            // ── 6. 结果展示 + 复制 ──────────────────────────
            if (resultText.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                    // The heading shows the result's character count; for example, a 120-character
                    // answer shows "(120)". It grows live as tokens arrive.
                    Text(stringResource(R.string.ai_image_result) + " (${resultText.length})", color = MaterialTheme.colorScheme.primary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    // Copies the whole result, including partial text while a stream is still
                    // running, and confirms with a toast.
                    IconButton(onClick = { CopyTextUtils.copyTextToBoard(activity, resultText); Toaster.show(R.string.ai_image_copied) }, modifier = Modifier.size(28.dp)) {
                        Icon(Icons.Filled.SmartToy, contentDescription = null)
                    }
                }
                Spacer(Modifier.height(4.dp))

                // Lets the user select and copy part of the answer instead of the whole text.
                SelectionContainer {
                    // The result box stays between 80 and 240 dp tall and scrolls on its own. Its
                    // maximum height bounds it, which lets it scroll inside the outer scrolling
                    // column.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 80.dp, max = 240.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .border(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.3f), RoundedCornerShape(8.dp))
                            .background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.15f))
                            .verticalScroll(rememberScrollState())
                            .padding(10.dp),
                    ) {
                        Text(text = resultText, color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp, lineHeight = 20.sp)
                    }
                }
                Spacer(Modifier.height(12.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Hands the full text to the caller's onResult. It is disabled while
                    // generating, so a half-streamed answer cannot be applied.
                    Button(onClick = { onResult(resultText) }, modifier = Modifier.weight(1f), enabled = !isGenerating, shape = RoundedCornerShape(8.dp)) {
                        Text("")
                    }
                    // The second copy action, doing the same as the icon in the result heading.
                    OutlinedButton(
                        onClick = { CopyTextUtils.copyTextToBoard(activity, resultText); Toaster.show(R.string.ai_image_copied) },
                        shape = RoundedCornerShape(8.dp),
                    ) {
                        Text("")
                    }
                }
            }

            // Bottom padding so the last row is not flush with the sheet edge when scrolled to the
            // end.
            Spacer(Modifier.height(8.dp))
        }
    }
}
