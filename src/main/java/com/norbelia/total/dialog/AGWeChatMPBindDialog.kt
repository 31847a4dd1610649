/*
 * Shows a bottom sheet that fetches a per-user QR code from the server, draws it, and closes
 * itself once the server reports the account as bound. All screen state lives in remember slots
 * inside bottomContent. A LaunchedEffect keyed on refreshVersion and isLoggedIn loads the code. A
 * DisposableEffect keyed on isLoggedIn either waits for a login when the screen resumes, or polls
 * the bind status every three seconds and adds a short burst of checks on each resume. Every
 * success path goes through handleBindSuccess, which runs only once, refreshes user info, fires
 * the caller's callback and dismisses. The companion show sends logged-out users through the login
 * flow first and sets the two private fields before the dialog appears.
 */
package com.norbelia.total.dialog

import android.graphics.Bitmap
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.norbelia.total.R
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.bottomsheet.base.AGComposeBottomRightCloseSheetDialog
import com.norbelia.total.interfacee.net.AGWeChatMPQRCodeData
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.ui.COLOR_579647
import com.norbelia.total.ui.COLOR_WHITE
import com.norbelia.total.utils.AGLoginManager
import com.norbelia.total.utils.AGScanUtils
import com.norbelia.total.utils.AGV2UserUtils
import com.hjq.toast.Toaster
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 微信 MP 绑定弹窗
 */
class AGWeChatMPBindDialog : AGComposeBottomRightCloseSheetDialog() {

    /**
     * Set through setOnBindSuccessListener, normally from show. It is invoked only inside the
     * completion lambda given to JustOneNet.initUserInfo, and the safe call makes a missing
     * listener a no-op.
     */
    private var onBindSuccessCallback: (() -> Unit)? = null

    /**
     * Written by show before the dialog is shown. When false, only the success toast is skipped;
     * the user-info refresh, the callback and the dismissal still happen.
     */
    private var showToastOnSuccess: Boolean = true

    /**
     * The sheet body. Each remember slot belongs to this composition, so every new dialog starts
     * again from the login check with no cached QR data or bitmap.
     */
    override val bottomContent: @Composable ColumnScope.() -> Unit
        get() = {

            val context = LocalContext.current
            val lifecycleOwner = LocalLifecycleOwner.current
            val coroutineScope = rememberCoroutineScope()

            var isLoggedIn by remember { mutableStateOf(AGV2UserUtils.isLogin()) }
            var qrCodeData by remember { mutableStateOf<AGWeChatMPQRCodeData?>(null) }
            var qrCodeBitmap by remember { mutableStateOf<Bitmap?>(null) }
            var isLoading by remember { mutableStateOf(isLoggedIn) }
            var errorMessage by remember { mutableStateOf<String?>(null) }
            var bindSuccess by remember { mutableStateOf(false) }
            var refreshVersion by remember { mutableStateOf(0) }

            val handleBindSuccess: () -> Unit = {
                if (!bindSuccess) {
                    // The enclosing check makes this body run once. The LaunchedEffect, the
                    // 3-second loop and every resume burst can each report a bind, and only the
                    // first gets through. Setting the flag also ends the poll loop's while
                    // condition at its next check.
                    bindSuccess = true
                    if (showToastOnSuccess) {
                        // Uses the Toaster library with a string resource id, so the message
                        // follows the app's current locale.
                        Toaster.show(R.string.wechat_mp_bind_success_general)
                    }
                    // The caller's callback is nested in this refresh's completion lambda rather
                    // than invoked directly here.
                    JustOneNet.initUserInfo {
                        onBindSuccessCallback?.invoke()
                    }
                    // dismissAllowingStateLoss lets the dismissal go through even if the host has
                    // already saved its state, which can happen when a background poll detects the
                    // bind.
                    dismissAllowingStateLoss()
                }
            }

            // 获取用户二维码
            LaunchedEffect(refreshVersion, isLoggedIn) {
                // Reruns whenever refreshVersion is bumped (retry tap, login callback, resume
                // after login) or the login flag changes. Clearing errorMessage first keeps an old
                // message from surviving the reload.
                isLoading = true
                errorMessage = null
                // When logged out, loading is switched off so uiState falls through to need_login.
                // Because isLoading starts equal to isLoggedIn, a logged-in first frame shows the
                // spinner rather than the error panel.
                if (!isLoggedIn) {
                    isLoading = false
                    return@LaunchedEffect
                }
                // A null result is treated as failure and produces the retry tip. The error panel
                // then shows it, since loading is off and no bitmap exists.
                val result = JustOneNet.getUserQRCodeData()
                isLoading = false
                if (result == null) {
                    errorMessage = context.getString(R.string.wechat_mp_qr_retry_tip)
                    return@LaunchedEffect
                }
                qrCodeData = result
                // An already-bound account closes the dialog at once, and no bitmap is built. The
                // poll effect has still started, because isLoggedIn is true, but bindSuccess stops
                // its loop at the next check.
                if (result.isBound) {
                    handleBindSuccess()
                    return@LaunchedEffect
                }
                // Builds a 600-pixel bitmap from the server's encoded image and account fields.
                // The Image below scales it into a 214 dp box.
                qrCodeBitmap = AGScanUtils.createWechatMpQRCode(
                    qrcodeBase64 = result.qrcode_base64,
                    appId = result.mp_app_id,
                    accountId = result.mp_account_id,
                    deviceId = result.device_id,
                    size = 600
                )
                // A null bitmap, with loading already off, makes uiState resolve to the error
                // panel with the retry tip.
                if (qrCodeBitmap == null) {
                    errorMessage = context.getString(R.string.wechat_mp_qr_retry_tip)
                }
            }

            // 未登录时监听登录恢复，已登录时轮询绑定状态
            DisposableEffect(lifecycleOwner, isLoggedIn) {
                // Keyed on isLoggedIn. When login flips to true, this branch's onDispose removes
                // the login observer and the effect restarts in the else branch, which starts
                // polling.
                if (!isLoggedIn) {
                    // Covers a login finished on another screen. On the next ON_RESUME with a
                    // valid login, flipping the flag restarts both effects, and bumping
                    // refreshVersion makes the QR load run again.
                    val loginObserver = LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_RESUME && AGV2UserUtils.isLogin()) {
                            isLoggedIn = true
                            refreshVersion++
                        }
                    }
                    lifecycleOwner.lifecycle.addObserver(loginObserver)
                    onDispose { lifecycleOwner.lifecycle.removeObserver(loginObserver) }
                } else {
                    var pollRunning = true
                    // Checks the bind status, breaks on success, and otherwise waits 3000 ms. With
                    // no bind, checks happen at roughly 0, 3, 6 s and so on. delay is a
                    // cancellation point, so pollJob.cancel in onDispose ends the loop even
                    // mid-wait.
                    val pollJob = coroutineScope.launch {
                        while (pollRunning && !bindSuccess) {
                            val bindResult = JustOneNet.checkBindStatus()
                            // Comparing with true treats a null response (a failed call) as not
                            // bound, so a network error only waits for the next tick.
                            if (bindResult?.is_bound == true) {
                                handleBindSuccess()
                                break
                            }
                            delay(3000)
                        }
                    }
                    // On each resume while still unbound, runs up to three extra checks 1200 ms
                    // apart, at about 0, 1.2 and 2.4 s, and returns early on success. This gives a
                    // quicker answer than the 3-second loop right after the screen comes back.
                    // These bursts are launched on coroutineScope rather than pollJob, so
                    // onDispose does not cancel them; they end when the composition's scope is
                    // cancelled.
                    val resumeObserver = LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_RESUME && !bindSuccess && AGV2UserUtils.isLogin()) {
                            coroutineScope.launch {
                                repeat(3) {
                                    val bindResult = JustOneNet.checkBindStatus()
                                    if (bindResult?.is_bound == true) {
                                        handleBindSuccess()
                                        return@launch
                                    }
                                    delay(1200)
                                }
                            }
                        }
                    }
                    lifecycleOwner.lifecycle.addObserver(resumeObserver)
                    // Removes the resume observer and cancels the loop, so a change of login flag
                    // or owner never leaves two pollers or stale observers behind.
                    onDispose {
                        lifecycleOwner.lifecycle.removeObserver(resumeObserver)
                        pollJob.cancel()
                    }
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp, vertical = 6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // 标题
                Text(
                    text = stringResource(R.string.wechat_mp_bind_title),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(6.dp))

                // Read in the composable scope because stringResource can only be called there; it
                // is used when the server sends no account name or a blank one.
                val defaultAccountName = stringResource(R.string.wechat_mp_account_name)
                val resolvedAccountName = qrCodeData?.mp_account_name
                    ?.takeIf { it.isNotBlank() }
                    ?: defaultAccountName
                // The phone number comes from the server data first, then the stored login params,
                // then an empty string. Seven or more characters keep the first three and last
                // four, so 12345678901 becomes 123****8901. Shorter values are shown unmasked.
                val resolvedPhone = (qrCodeData?.phone_number?.takeIf { it.isNotBlank() }
                    ?: AGV2UserUtils.getLoginParams()?.phone_number?.takeIf { it.isNotBlank() }
                    ?: "")
                    .let { phoneNumber ->
                        if (phoneNumber.length >= 7) {
                            "${phoneNumber.substring(0, 3)}****${phoneNumber.substring(phoneNumber.length - 4)}"
                        } else {
                            phoneNumber
                        }
                    }

                // Order of priority: the login-required tip, then the tip with account name and
                // masked phone, then the name-only tip when no phone is known.
                val tipText = when {
                    !isLoggedIn -> stringResource(R.string.wechat_mp_qr_login_required_tip)
                    resolvedPhone.isNotEmpty() -> stringResource(
                        R.string.wechat_mp_bind_dialog_tip,
                        resolvedAccountName,
                        resolvedPhone
                    )

                    else -> stringResource(
                        R.string.wechat_mp_bind_dialog_tip_simple,
                        resolvedAccountName
                    )
                }

                // 提示文案
                Text(
                    text = tipText,
                    modifier = Modifier.padding(horizontal = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 19.sp
                )

                Spacer(modifier = Modifier.height(16.dp))

                Card(
                    modifier = Modifier.size(240.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                    )
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(240.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Order matters. Loading is tested before the bitmap, so during a retry
                        // the spinner replaces whatever bitmap is still held. The error panel is
                        // the fallback for a logged-in, finished load with no bitmap.
                        val uiState = when {
                            !isLoggedIn -> "need_login"
                            isLoading -> "loading"
                            qrCodeBitmap != null -> "ready"
                            else -> "error"
                        }

                        // Keys on the plain string state, so the fade animates only when the state
                        // label changes, not on every recomposition.
                        Crossfade(
                            targetState = uiState,
                            label = "qr_loading"
                        ) { state ->
                            when (state) {
                                "loading" -> {
                                    Column(
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        CircularProgressIndicator(
                                            modifier = Modifier.size(36.dp),
                                            color = COLOR_579647
                                        )
                                        Spacer(modifier = Modifier.height(10.dp))
                                        Text(
                                            text = stringResource(R.string.loading_qrcode),
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                            fontSize = 12.sp
                                        )
                                    }
                                }

                                "ready" -> {
                                    // The let re-reads the current state. In the unlikely case the
                                    // bitmap is null at this point, the panel stays empty instead
                                    // of crashing.
                                    qrCodeBitmap?.let { bitmap ->
                                        Image(
                                            bitmap = bitmap.asImageBitmap(),
                                            contentDescription = stringResource(R.string.wechat_mp_bind_title),
                                            modifier = Modifier
                                                .size(214.dp)
                                                .clip(RoundedCornerShape(12.dp))
                                                .background(Color.White)
                                                .padding(8.dp)
                                        )
                                    }
                                }

                                "need_login" -> {
                                    Column(
                                        modifier = Modifier.padding(20.dp),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            text = stringResource(R.string.please_login_first),
                                            color = MaterialTheme.colorScheme.onSurface,
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.Medium,
                                            textAlign = TextAlign.Center
                                        )
                                        Spacer(modifier = Modifier.height(14.dp))
                                        // activity is the dialog's host and may be null before
                                        // attachment, in which case the tap does nothing. On a
                                        // successful login, the flag flip and version bump restart
                                        // both effects. onFailed is empty, so the login panel
                                        // simply stays.
                                        Button(
                                            onClick = {
                                                activity?.let { act ->
                                                    AGLoginManager.with(act)
                                                        .callback(object : LoginCallback {
                                                            override fun onSuccess(userInfo: AGV2UserInfo) {
                                                                isLoggedIn = true
                                                                refreshVersion++
                                                            }

                                                            override fun onFailure(status: LoginFailedStatus) {
                                                            }
                                                        })
                                                        .execute()
                                                }
                                            },
                                            shape = RoundedCornerShape(22.dp),
                                            colors = ButtonDefaults.buttonColors(
                                                containerColor = COLOR_579647,
                                                contentColor = COLOR_WHITE
                                            )
                                        ) {
                                            Text(
                                                text = stringResource(R.string.please_login),
                                                fontSize = 13.sp,
                                                fontWeight = FontWeight.Bold
                                            )
                                        }
                                    }
                                }

                                else -> {
                                    // The whole error panel is tappable. Bumping refreshVersion
                                    // reruns the LaunchedEffect with the same login state.
                                    Column(
                                        modifier = Modifier
                                            .clickable { refreshVersion++ }
                                            .padding(16.dp),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Icon(
                                            imageVector = Icons.Default.Refresh,
                                            contentDescription = stringResource(R.string.wechat_mp_qr_retry_tip),
                                            modifier = Modifier.size(38.dp),
                                            tint = COLOR_579647
                                        )
                                        Spacer(modifier = Modifier.height(10.dp))
                                        // Falls back to the same retry tip when errorMessage is
                                        // null, for example when the panel shows in a frame before
                                        // the load has set any message.
                                        Text(
                                            text = errorMessage
                                                ?: stringResource(R.string.wechat_mp_qr_retry_tip),
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                            fontSize = 12.sp,
                                            textAlign = TextAlign.Center,
                                            lineHeight = 17.sp
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.height(20.dp))

                // Both action buttons work only with a rendered code and no reload in progress, so
                // their null checks below are a second guard.
                val buttonEnabled = isLoggedIn && qrCodeBitmap != null && !isLoading
                // remember(context) keeps one lambda instance across recompositions. It still
                // reads the current bitmap at click time, because the delegated local captures the
                // underlying state holder.
                val onSaveClick: () -> Unit = remember(context) {
                    {
                        qrCodeBitmap?.let { bitmap ->
                            if (AGScanUtils.saveQRCodeToGallery(context, bitmap)) {
                                Toaster.show(R.string.wechat_mp_qrcode_saved)
                            } else {
                                Toaster.show(R.string.save_failed)
                            }
                        }
                    }
                }
                val onOpenWeChatClick: () -> Unit = remember(context) {
                    {
                        // Hands the bitmap to AGScanUtils.saveQRCodeAndOpenWeChat. No result is
                        // checked, so no toast follows this button.
                        qrCodeBitmap?.let { bitmap ->
                            AGScanUtils.saveQRCodeAndOpenWeChat(context, bitmap)
                        }
                    }
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    OutlinedButton(
                        modifier = Modifier
                            .weight(1f)
                            .height(46.dp),
                        onClick = onSaveClick,
                        enabled = buttonEnabled,
                        shape = RoundedCornerShape(24.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = MaterialTheme.colorScheme.onSurface
                        )
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = stringResource(R.string.wechat_mp_bind_dialog_save),
                                fontSize = 13.sp
                            )
                        }
                    }
                    Button(
                        modifier = Modifier
                            .weight(1f)
                            .height(46.dp),
                        onClick = onOpenWeChatClick,
                        enabled = buttonEnabled,
                        shape = RoundedCornerShape(24.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = COLOR_579647,
                            contentColor = COLOR_WHITE
                        )
                    ) {
                        Text(
                            text = stringResource(R.string.go_to_wechat),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                Spacer(modifier = Modifier.height(6.dp))
            }
        }
    
    /**
     * 设置绑定成功回调
     */
    fun setOnBindSuccessListener(onBindSuccessCallback: () -> Unit) {
        // Replaces any earlier listener; only the most recently set one is invoked on success.
        this.onBindSuccessCallback = onBindSuccessCallback
    }
    
    companion object {
        /**
         * Fragment-manager tag passed to showSafely for this dialog.
         */
        private const val TAG_DIALOG = "AGWeChatMPBindDialog"
        
        /**
         * 显示微信 MP 绑定弹窗，未登录时先走登录流程
         */
        @JvmOverloads
        fun show(
            activity: FragmentActivity,
            showToast: Boolean = true,
            onBindSuccess: (() -> Unit)? = null
        ) : AGWeChatMPBindDialog? {
            // Returns null without showing anything when the activity is finishing or destroyed.
            if (activity.isFinishing || activity.isDestroyed) {
                return null
            }
            // A logged-out user gets a toast and the login flow. On success, show is called again
            // with the same arguments and displays the dialog then. This call always returns null,
            // so callers get no dialog reference on this path.
            if (!AGV2UserUtils.isLogin()) {
                Toaster.show(R.string.wechat_mp_please_login_first)
                AGLoginManager.with(activity).callback(
                    object : LoginCallback {
                        override fun onSuccess(userInfo: AGV2UserInfo) {
                            show(activity, showToast, onBindSuccess)
                        }

                        override fun onFailure(status: LoginFailedStatus) {
                        }
                    }).execute()
                return null
            }
            // Both private fields are set before showSafely, so bottomContent already sees them on
            // first composition.
            val dialog = AGWeChatMPBindDialog()
            dialog.showToastOnSuccess = showToast
            onBindSuccess?.let { dialog.setOnBindSuccessListener(it) }
            val dialogShow = dialog.showSafely(activity.supportFragmentManager, TAG_DIALOG)
            // The dialog is returned only when showSafely reports success; otherwise the caller
            // receives null.
            if (dialogShow) {
                return dialog
            }else{
                return null
            }
        }
    }
}
