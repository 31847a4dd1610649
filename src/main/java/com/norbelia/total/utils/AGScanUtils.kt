/*
 * Routes QR and barcode scan results: startScan opens the capture screen, and handleScanResult
 * trims the content, drops repeats of the same text within 1.5 s, parses it with AGScanParser and
 * dispatches it by type. Account-auth codes are decrypted locally, confirmed in a dialog and
 * turned into a login. Cloud tickets are reported to the backend and confirmed in a bottom sheet.
 * Other codes go to the caller's handler or, through AGVipUtils, to a result sheet. The debounce
 * state is shared by every flow, and the decrypt, report, cancel and dismiss failure paths clear
 * lastScannedContent so the same code can be rescanned at once.
 */
package com.norbelia.total.utils

import android.content.ContentValues
import android.media.MediaScannerConnection
import android.os.Environment
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.norbelia.total.AGBase
import com.norbelia.total.R
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.activity.AGScanActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.bean.UnLockFunctionMode
import com.norbelia.total.bottomsheet.AGScanAuthBottomSheetDialog
import com.norbelia.total.dialog.AGAccountQRCodeDialog
import com.norbelia.total.dialog.AGScanLoginDialog
import com.norbelia.total.repository.AGBottomRepository
import com.norbelia.total.repository.AGUserRepository
import com.norbelia.total.scan.dialog.AGScanResultBottomSheetDialog
import com.norbelia.total.scan.model.AGScanType
import com.norbelia.total.scan.parser.AGScanParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.integration.android.IntentIntegrator
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 扫码工具类
 * 提供统一的扫码功能
 */
object AGScanUtils {

    /**
     * Backend access for the cloud-ticket flow, where reportAppScanned receives the ticket, device
     * name, app key and app name.
     */
    private val repository = AGBottomRepository()

    /**
     * Used only after an account-auth confirmation, to fetch the full user profile once the
     * scanned token has been installed.
     */
    private val userRepository = AGUserRepository()

    // 防抖：避免同一个二维码被重复触发
    private var lastScannedContent: String? = null
    /**
     * The debounce pair is written in handleScanResult. The time is compared only while the new
     * content equals lastScannedContent, so setting the content to null turns off the check for
     * the next scan whatever the time.
     */
    private var lastScannedTime: Long = 0L

    /**
     * 显示登录二维码
     *
     * @param activity 上下文 FragmentActivity（用于获取 FragmentManager）
     * @param isFor 业务类型，默认值："app"
     * @param onLoginSuccess 登录成功回调（可空）
     */
    fun showLoginQRCode(
        activity: FragmentActivity,
        isFor: String = "app",
        onLoginSuccess: (() -> Unit)? = null
    ) {
        // Only forwards to the dialog, passing isFor and the callback through unchanged.
        AGScanLoginDialog.show(activity.supportFragmentManager, isFor, onLoginSuccess)
    }

    /**
     * 显示当前账号二维码，未登录时先引导登录
     *
     * @param activity 上下文FragmentActivity
     */
    fun showAccountQRCode(activity: FragmentActivity) {
        // When logged out, a toast is shown and the login sheet is opened with a lambda that calls
        // this method again, so the login check runs anew when the sheet invokes it; no dialog is
        // shown in this call.
        if (!AGV2UserUtils.isLogin()) {
            Toaster.show(R.string.ag_scan_please_login_first)
            AGBottomDialogUtils.showLogin(activity, {
                showAccountQRCode(activity)
            })
            return
        }
        AGAccountQRCodeDialog.show(activity.supportFragmentManager)
    }

    /**
     * 启动扫码活动
     *
     * @param activity 上下文FragmentActivity
     * @param prompt 扫码提示文本，默认使用通用提示
     */
    fun startScan(
        activity: FragmentActivity,
        prompt: String? = null
    ) {
        // ZXing's IntentIntegrator starts AGScanActivity as the capture screen; the scanned text
        // arrives through the activity's result, not as a return value here.
        val integrator = IntentIntegrator(activity)
        integrator.setCaptureActivity(AGScanActivity::class.java)
        // A null prompt falls back to the generic camera prompt string.
        integrator.setPrompt(prompt ?: activity.getString(R.string.ag_scan_camera_prompt))
        integrator.setBeepEnabled(true)
        integrator.setOrientationLocked(true)
        integrator.initiateScan()
    }

    /**
     * 处理扫码结果
     *
     * @param activity 上下文FragmentActivity
     * @param scanContent ZXing 原始扫描结果内容
     * @param barcodeFormat 条形码格式
     * @param onCustomResult 其他类型二维码的自定义处理
     * @return true 表示已处理，false 表示无内容
     */
    @JvmOverloads
    fun handleScanResult(
        activity: FragmentActivity,
        scanContent: String,
        barcodeFormat: BarcodeFormat? = null,
        onCustomResult: ((String) -> Unit)? = null
    ): Boolean {
        // Passes null for both auth callbacks, so account-auth and cloud-ticket flows started from
        // this overload report nothing back to the caller.
        return handleScanResult(activity, scanContent, barcodeFormat, null, null, onCustomResult)
    }

    /**
     * 处理扫码结果（带条形码格式、授权成功回调、失败回调和自定义处理）
     *
     * @param onAuthSuccess 授权/登录成功回调
     * @param onAuthFailure 授权失败/取消/弹框关闭回调（如恢复UI状态）
     * @param onCustomResult 其他类型二维码的自定义处理，传入时跳过VIP拦截
     */
    fun handleScanResult(
        activity: FragmentActivity,
        scanContent: String,
        barcodeFormat: BarcodeFormat? = null,
        onAuthSuccess: (() -> Unit)? = null,
        onAuthFailure: (() -> Unit)? = null,
        onCustomResult: ((String) -> Unit)? = null
    ): Boolean {
        // Whitespace is trimmed before the empty check and the debounce comparison, so " abc " and
        // "abc" count as the same code. Blank input returns false and leaves the debounce state
        // untouched.
        val content = scanContent.trim()
        if (content.isEmpty()) return false

        // 防抖：1.5秒内同一内容不重复处理
        val now = System.currentTimeMillis()
        // A duplicate inside the window still returns true, so callers treat it as handled, and it
        // does not refresh the time. Example: text processed at t=1000 ms is ignored at 2400 (1400
        // < 1500) and processed again at 2600.
        if (content == lastScannedContent && now - lastScannedTime < 1500) {
            return true
        }
        // Recorded before dispatch, so a scan whose flow later fails keeps blocking repeats unless
        // that flow clears lastScannedContent.
        lastScannedContent = content
        lastScannedTime = now

        // 解析二维码类型
        val parsedResult = AGScanParser.parse(content, barcodeFormat)

        when (parsedResult.type) {
            AGScanType.ACCOUNT_AUTH -> {
                // 账号认证票据 —— Web端扫码登录
                // 免登录操作（轻量），不受VIP拦截
                handleAccountAuthScan(activity, content, onAuthSuccess, onAuthFailure)
            }
            AGScanType.CLOUD_TICKET -> {
                // 云端票据（agscan_ 开头）—— 用户扫安果码
                val ticket = parsedResult.authTicket
                // Falls back to the whole content when the parser supplies no authTicket, so the
                // backend then receives the raw text as the ticket.
                handleAnGuoAuthScan(activity, ticket ?: content, onAuthSuccess, onAuthFailure)
            }
            else -> {
                // 其他类型二维码：VIP拦截后显示结构化结果
                // 若调用方自带处理，则跳过VIP拦截
                val customHandler = onCustomResult
                // A caller-supplied handler skips the VIP step entirely and receives the trimmed
                // content; the debounce entry stays set on this path.
                if (customHandler != null) {
                    customHandler.invoke(content)
                } else {
                    // The result sheet is shown only from the doSomeThing lambda. A login failure
                    // reported to the callback runs onAuthFailure, while onAuthSuccess is never
                    // called in this branch.
                    AGVipUtils.vipFunction(
                        activity,
                        costIntegral = 100,
                        costIntegralSubject = activity.getString(R.string.ag_scan_vip_feature_subject),
                        unLockMode = UnLockFunctionMode.All,
                        loginCallback = object : LoginCallback {
                            override fun onSuccess(userInfo: AGV2UserInfo) {}
                            override fun onFailure(status: LoginFailedStatus) { onAuthFailure?.invoke() }
                        },
                        doSomeThing = {
                            AGScanResultBottomSheetDialog.show(
                                activity.supportFragmentManager,
                                parsedResult
                            ) {
                                // Closing the result sheet clears the debounce so the same code
                                // can be scanned again immediately, and onAuthFailure lets the
                                // caller restore its UI.
                                lastScannedContent = null
                                onAuthFailure?.invoke()
                            }
                        }
                    )
                }
            }
        }

        // Every non-empty input returns true, whatever the outcome of the asynchronous flows it
        // started.
        return true
    }

    /**
     * 处理账号认证票据扫码
     *
     * 本地解密并校验载荷，弹出确认弹框后直接执行登录授权。
     *
     * @param content 完整的二维码内容字符串
     */
    private fun handleAccountAuthScan(
        activity: FragmentActivity,
        content: String,
        onAuthSuccess: (() -> Unit)? = null,
        onAuthFailure: (() -> Unit)? = null
    ) {
        // A finishing or destroyed activity cannot host the dialog, so the caller is told of
        // failure at once; the debounce entry stays set here.
        if (activity.isFinishing || activity.isDestroyed) {
             onAuthFailure?.invoke()
            return
        }

        // 本地解密 + 校验
        val result = AGScanSecurityUtils.decryptAndVerify(content)
        // An IllegalStateException whose message is credential_expired gets the expired toast; any
        // other decrypt or verify failure gets the generic one.
        result.onFailure { e ->
            if (e is IllegalStateException && e.message == "credential_expired") {
                Toaster.show(R.string.ag_scan_auth_account_expired)
            } else {
                Toaster.show(R.string.ag_scan_auth_account_failed)
            }
            lastScannedContent = null
            // 解析失败：调用方应恢复UI状态
            onAuthFailure?.invoke()
            // Returns from handleAccountAuthScan itself, because onFailure is inline and allows a
            // non-local return.
            return
        }

        // Reached only on success; a success holding null is treated like a failure but shows no
        // toast.
        val payload = result.getOrNull() ?: run {
            lastScannedContent = null
            // 载荷为空：同上，通知调用方恢复
            onAuthFailure?.invoke()
            return
        }

        // 弹框提示用户确认登录
        val displayName = payload.nickname.ifEmpty {
            // With no nickname, a phone of 7 or more characters is masked to its first 3 and last
            // 4 characters: 12345678901 becomes 123****8901 and 1234567 becomes 123****4567. A
            // shorter phone shows as-is, and an empty one falls back to the generic user string.
            if (payload.phone.length >= 7) {
                payload.phone.substring(0, 3) + "****" + payload.phone.substring(payload.phone.length - 4)
            } else payload.phone.ifEmpty { activity.getString(R.string.ag_user) }
        }

        // 弹框回调跟踪：区分用户点击和取消/关闭弹框，均需恢复调用方UI状态
        var userHandled = false

        // Both buttons set userHandled before acting, so if onDismiss runs after a button press it
        // does not call onAuthFailure a second time; only closing by other means takes that path.
        MessageDialog.build()
            .setTitle(activity.getString(R.string.ag_scan_auth_account_title))
            .setMessage(
                String.format(
                    activity.getString(R.string.ag_scan_auth_account_confirm),
                    displayName
                )
            )
            .setOkButton(activity.getString(R.string.ag_scan_confirm_login)) { _, _ ->
                // 用户点击确认：执行直接登录
                userHandled = true
                // Login is started before onAuthSuccess runs, but it completes asynchronously, so
                // the callback fires before the profile fetch finishes.
                executeDirectLogin(activity, payload)
                // 通知调用方
                onAuthSuccess?.invoke()
                // Returning false lets the DialogX dialog close after the click.
                false
            }
            .setCancelButton(activity.getString(R.string.cancel)) { _, _ ->
                // 用户点击取消：通知调用方恢复UI状态
                userHandled = true
                lastScannedContent = null
                onAuthFailure?.invoke()
                false
            }
            .setDialogLifecycleCallback(object : DialogLifecycleCallback<MessageDialog>() {
                override fun onDismiss(dialog: MessageDialog) {
                    super.onDismiss(dialog)
                    if (!userHandled) {
                        // 弹框未通过按钮关闭
                        lastScannedContent = null
                        onAuthFailure?.invoke()
                    }
                }
            })
            .show()
    }

    /**
     * 用户点击确认后，使用本地凭证直接登录，并尝试拉取完整用户信息
     */
    private fun executeDirectLogin(
        activity: FragmentActivity,
        payload: AGScanSecurityUtils.AccountAuthPayload
    ) {
        // The wait dialog is dismissed on both coroutine paths below.
        WaitDialog.show(activity.getString(R.string.ag_scan_authorizing))

        // 设置 Token 到 TokenManager（供后续 API 请求使用）
        TokenManager.setToken(payload.token)

        // 构建基础用户信息
        val fallbackUserInfo = AGV2UserInfo(
            user_id = payload.user_id,
            phone_number = payload.phone,
            nickname = payload.nickname
        )

        // The payload-based info is saved before the network call, so the user counts as logged in
        // even if the fetch fails or the coroutine is cancelled with the activity.
        AGV2UserUtils.saveLoginParams(fallbackUserInfo)

        // 尝试从后端拉取完整用户信息，失败则使用本地模板
        activity.lifecycleScope.launch {
            try {
                // Runs in activity.lifecycleScope, which stops with the activity. A response with
                // null data falls back to the payload-based info.
                val userInfoResponse = userRepository.userInfo()
                WaitDialog.dismiss()
                val userInfo = userInfoResponse.data
                    ?: fallbackUserInfo
                // The fetched profile replaces the saved one, and the same object is posted on
                // EventBus and passed to AGLoginManager.
                AGV2UserUtils.saveLoginParams(userInfo)
                EventBus.getDefault().post(userInfo)
                AGLoginManager.notifyLoginSuccess(userInfo)
                Toaster.show(R.string.login_success)

                // Web 端（AGLoginActivity）：如果在登录 Activity 中，自动跳转
                if (activity is AGLoginActivity) {
                    // Only a scan handled from the login screen finishes that screen with this
                    // user.
                    activity.loginAndFinishActivity(userInfo)
                }
            } catch (_: Exception) {
                // 网络异常时使用本地模板完成登录
                WaitDialog.dismiss()
                // The fallback was already saved before the fetch, so this path only notifies
                // listeners and shows success.
                EventBus.getDefault().post(fallbackUserInfo)
                AGLoginManager.notifyLoginSuccess(fallbackUserInfo)
                Toaster.show(R.string.login_success)

                if (activity is AGLoginActivity) {
                    activity.loginAndFinishActivity(fallbackUserInfo)
                }
            }
        }
    }

    /**
     * 从票据字符串或 URL 中提取 ticket 值
     *
     * 支持格式：
     * - https://sso.example/sso/qr-scan?ticket=xxx → 提取 xxx
     * - https://sso.example/sso/qr-scan?scene_id=agscan_xxx → 提取 agscan_xxx
     * - agscan_xxx → 直接返回（已是 ticket）
     */
    fun extractTicket(content: String): String {
        // Returns an empty string for empty input and whenever nothing matches, so callers can
        // test the result for emptiness.
        if (content.isEmpty()) return ""
        try {
            // 尝试从 URL 查询参数中提取 ticket 或 scene_id
            if (content.startsWith("http://") || content.startsWith("https://") || content.startsWith("anguo://")) {
                // For URL-like content, ticket takes priority over scene_id and empty values are
                // skipped: ?ticket=&scene_id=agscan_1 yields agscan_1.
                val uri = android.net.Uri.parse(content)
                uri.getQueryParameter("ticket")?.takeIf { it.isNotEmpty() }?.let { return it }
                uri.getQueryParameter("scene_id")?.takeIf { it.isNotEmpty() }?.let { return it }
            }
            // 已经是 ticket 格式（agscan_xxx / ws_xxx）
            if (content.startsWith("agscan_") || content.startsWith("ws_")) {
                // Bare tickets with either prefix are returned unchanged.
                return content
            }
            // 尝试正则提取
            val ticketMatch = Regex("ticket=([a-zA-Z0-9_-]+)").find(content)
            // The regex fallback finds parameters in text that did not parse as a URL: "x
            // ticket=ab_c-1&y" yields ab_c-1, because the match stops at the first character that
            // is not a letter, digit, _ or -.
            if (ticketMatch != null) return ticketMatch.groupValues[1]
            val sceneMatch = Regex("scene_id=([a-zA-Z0-9_-]+)").find(content)
            if (sceneMatch != null) return sceneMatch.groupValues[1]
        } catch (_: Exception) {}
        // Any exception during parsing is swallowed and gives the same empty result as no match.
        return ""
    }

    /**
     * 处理安果授权二维码扫码
     *
     * @param ticket 从二维码提取的 ticket（或整个二维码内容）
     * @param onSuccess 授权成功回调
     * @param onFailure 授权失败/取消回调
     */
    private fun handleAnGuoAuthScan(
        activity: FragmentActivity,
        ticket: String,
        onSuccess: (() -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ) {
        // As in the account-auth flow, a finishing activity fails immediately without clearing the
        // debounce entry.
        if (activity.isFinishing || activity.isDestroyed) {
            onFailure?.invoke()
            return
        }

        // 检查登录状态
        if (!AGV2UserUtils.isLogin()) {
            // A logged-out user is sent through AGLoginManager. On login success this method is
            // re-entered with the same ticket and callbacks, so every check is repeated; on
            // failure the debounce is cleared.
            Toaster.show(R.string.ag_scan_please_login_first)
            // 使用AGLoginManager统一处理登录流程并自动重试
            AGLoginManager.with(activity)
                .callback(object : LoginCallback {
                    override fun onSuccess(userInfo: AGV2UserInfo) {
                        // 登录成功后自动重新触发授权
                        handleAnGuoAuthScan(activity, ticket, onSuccess, onFailure)
                    }

                    override fun onFailure(status: LoginFailedStatus) {
                        // 登录失败，恢复状态
                        lastScannedContent = null
                        onFailure?.invoke()
                    }
                })
                .execute()
            // Nothing else runs now; the flow resumes only from the login callback.
            return
        }

        // 显示加载提示
        WaitDialog.show(activity.getString(R.string.loading_dialog_loading_text))

        // 设备名称和应用标识（用于授权弹框展示）
        val deviceName = "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}"
        // deviceName joins Build.MANUFACTURER and MODEL with a space. The app key is trimmed, and
        // an empty app name falls back to the app_name resource.
        val appId = PackageMappingUtils.getAppKey().trim()
        var appName = AppUtils.getAppName(activity)
        if (appName.isEmpty()) appName = activity.getString(R.string.app_name)

        // 在协程中调用上报接口
        activity.lifecycleScope.launch {
            try {
                // The wait dialog is dismissed only after the report returns or throws, on either
                // path.
                val reportResponse = repository.reportAppScanned(ticket, deviceName, appId, appName)
                WaitDialog.dismiss()

                // Checked again because the activity may have finished while the request was in
                // flight.
                if (activity.isFinishing || activity.isDestroyed) {
                    onFailure?.invoke()
                    return@launch
                }

                // Either 200 or 20000 counts as success. Any other code shows the server message,
                // or the expired-code string when that message is null, and clears the debounce so
                // the user can retry.
                if (reportResponse.code != 200 && reportResponse.code != 20000) {
                    lastScannedContent = null
                    val errMsg = reportResponse.message ?: activity.getString(R.string.qrcode_expired_click_retry)
                    Toaster.show(errMsg)
                    onFailure?.invoke()
                    return@launch
                }

                // 上报成功，从后端返回的data中提取真实的应用信息和客户端类型
                val scanResult = reportResponse.data
                // Missing data gives an empty app name, client type web_cms and an empty IP, so
                // the sheet is still shown.
                val realAppName = scanResult?.appName?.trim() ?: ""
                val clientType = scanResult?.clientType ?: "web_cms"
                val clientIp = scanResult?.clientIp ?: ""

                // 展示授权弹框
                AGScanAuthBottomSheetDialog.show(
                    activity.supportFragmentManager,
                    ticket = ticket,
                    clientType = clientType,
                    clientIp = clientIp,
                    targetAppName = realAppName,
                    onConfirmSuccess = {
                        // 授权成功
                        Toaster.show(R.string.ag_scan_auth_success)
                        onSuccess?.invoke()
                    },
                    onDismissAction = {
                        // 弹框关闭（取消/下滑等），恢复扫码状态
                        lastScannedContent = null
                        onFailure?.invoke()
                    }
                )
            } catch (_: Exception) {
                // Any exception inside the try, including one raised while showing the sheet,
                // lands here; the debounce is cleared so the same code can be retried.
                lastScannedContent = null
                WaitDialog.dismiss()
                Toaster.show(R.string.network_error_tip)
                onFailure?.invoke()
            }
        }
    }

    /**
     * 解码二维码图片
     *
     * @param context 上下文，用于读取URI
     * @param imageUri 图片URI
     * @return 解码结果
     */
    suspend fun decodeQRCodeFromUri(context: android.content.Context, imageUri: android.net.Uri): Result<String> {
        return AGQRCodeDecoder.decodeFromUri(context, imageUri)
    }

    /**
     * Bitmap counterpart of decodeQRCodeFromUri, forwarding to AGQRCodeDecoder.
     */
    suspend fun decodeQRCodeFromBitmap(bitmap: android.graphics.Bitmap): Result<String> {
        return AGQRCodeDecoder.decodeFromBitmap(bitmap)
    }

    /**
     * Public entry to the gallery helper, returning its success flag.
     */
    fun saveQRCodeToGallery(context: android.content.Context, bitmap: android.graphics.Bitmap): Boolean {
        return saveBitmapToGalleryCompat(context, bitmap)
    }

    /**
     * 保存二维码到相册并打开微信应用
     *
     * - 将二维码保存到系统相册
     * - 方便用户从相册中主动找到二维码
     * - 打开微信应用进行扫码
     *
     * @param context 上下文，用于保存文件和启动应用
     * @param bitmap 二维码Bitmap对象
     */
    fun saveQRCodeAndOpenWeChat(context: android.content.Context, bitmap: android.graphics.Bitmap) {
        // 步骤1：将二维码保存到系统相册
        val saveSuccess = saveBitmapToGalleryCompat(context, bitmap)
        
        // Launching is attempted only after a successful save, so the user can then pick the saved
        // code from the gallery in the launched app.
        if (saveSuccess) {
            // 步骤2：尝试启动微信应用（com.tencent.mm 是微信的包名）
            val wechatPackageName = "com.tencent.mm"
            // getLaunchIntentForPackage returns null when the package has no launchable activity
            // or is not visible, and that case is treated as not installed.
            val wechatIntent = context.packageManager.getLaunchIntentForPackage(wechatPackageName)
            
            if (wechatIntent != null) {
                // 微信已安装，显示提示消息并打开微信
                Toaster.show(R.string.qr_saved_opening_wechat)
                // 添加Flags确保Intent能够启动Activity
                wechatIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                // FLAG_ACTIVITY_NEW_TASK, added just before, lets this start from a non-Activity
                // context.
                context.startActivity(wechatIntent)
            } else {
                // 微信未安装，显示保存成功的消息
                Toaster.show(R.string.qr_saved_wechat_not_found)
            }
        } else {
            // 保存失败，提示用户
            Toaster.show(R.string.save_failed)
        }
    }

    /**
     * 将Bitmap保存到系统相册
     * 
     * 兼容不同Android版本：
     * - Android 10+：使用MediaStore API
     * - Android 9及以下：写入公共Pictures目录并通知媒体扫描
     * 
     * @param context 上下文，用于访问ContentResolver
     * @param bitmap 要保存的Bitmap图片
     * @return true表示保存成功，false表示保存失败
     */
    private fun saveBitmapToGalleryCompat(
        context: android.content.Context,
        bitmap: android.graphics.Bitmap
    ): Boolean {
        // Any exception in either branch, such as a failed write, yields false.
        return try {
            // Android 10+ 使用新的MediaStore API
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // 构建ContentValues来指定保存的媒体文件信息
                val contentValues = ContentValues().apply {
                    // The millisecond timestamp gives each save its own file name, so repeated
                    // saves add files rather than replace one.
                    put(MediaStore.Images.Media.DISPLAY_NAME, "WeChat_Login_${System.currentTimeMillis()}.png")
                    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    // 保存路径：Pictures/QRCode
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/QRCode")
                }
                
                // 获取ContentResolver并插入新的图片
                val resolver = context.contentResolver
                // insert returns null when the row cannot be created, and that is reported as
                // failure.
                val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                
                if (imageUri != null) {
                    // 将Bitmap写入到指定的Uri
                    resolver.openOutputStream(imageUri)?.use { outputStream ->
                        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, outputStream)
                        // The quality value 100 passed to compress is ignored for PNG, which is
                        // lossless; use closes the stream after the flush.
                        outputStream.flush()
                    }
                    true
                } else {
                    false
                }
            } else {
                // Android 9及以下使用传统的方法
                // 获取公共Pictures目录
                val picturesDir = android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_PICTURES
                )
                // On Android 9 and below, the file goes straight into the public Pictures/QRCode
                // directory, which is created when missing.
                val qrCodeDir = java.io.File(picturesDir, "QRCode")
                
                // 如果目录不存在，创建它
                if (!qrCodeDir.exists()) {
                    qrCodeDir.mkdirs()
                }
                
                // 创建文件
                val imageFile = java.io.File(qrCodeDir, "WeChat_Login_${System.currentTimeMillis()}.png")
                
                // 将Bitmap写入文件
                java.io.FileOutputStream(imageFile).use { fileOutputStream ->
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                    fileOutputStream.flush()
                }
                
                // 扫描新创建的图片文件，使其在相册中可见
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(imageFile.absolutePath),
                    arrayOf("image/png"),
                    null
                )
                // scanFile runs asynchronously with no callback, so true means the file was
                // written, not that the gallery has indexed it yet.
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The WeChat official-account QR code of the bind dialog: qrcodeBase64 is the server's QR image
     * (or, when it is not an image, the code's text, in base64 or plain, which is encoded here); size
     * is in pixels.
     * Null when there is no code.
     */
    fun createWechatMpQRCode(qrcodeBase64: String, appId: String, accountId: String, deviceId: String, size: Int): android.graphics.Bitmap? {
        // Blank input gives null before any decoding is tried.
        if (qrcodeBase64.isBlank()) return null
        LL.d("AGScanUtils", "createWechatMpQRCode: app=$appId account=$accountId device=$deviceId")
        val bytes = try {
            // substringAfter returns the whole string when there is no "base64," marker, so both
            // data-URI and bare base64 input decode. Malformed base64 throws
            // IllegalArgumentException, and the raw text bytes are used instead.
            android.util.Base64.decode(qrcodeBase64.substringAfter("base64,"), android.util.Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            qrcodeBase64.toByteArray()
        }
        // If the bytes do not decode as an image, their text, decoded or raw, is encoded as a new
        // QR code whose width and height are size passed through px2dp; that code is returned
        // without the final scaling.
        val image = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            ?: return QRCodeUtils.generateQRCode(String(bytes), ScreenUtil.px2dp(AGBase.mContext, size), ScreenUtil.px2dp(AGBase.mContext, size))
        // A decoded image is scaled to size by size pixels without filtering, so its square
        // modules keep hard edges.
        return android.graphics.Bitmap.createScaledBitmap(image, size, size, false)
    }
}
