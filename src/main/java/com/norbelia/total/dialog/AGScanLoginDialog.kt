/*
 * Shows a QR-code login sheet: it asks the server for a scan session, draws the session's URL as a
 * QR code, then polls the session every 1.5 seconds until another device approves it. The effect
 * keyed on retryCount runs the network work and writes a handful of Compose state flags, which the
 * column below reads to choose between spinner, QR image and a tap-to-retry panel. When the poll
 * reports "authorized", the token and user are stored, listeners are told, and the sheet dismisses
 * itself. Any failure, cancellation or expiry ends polling and shows the retry panel, and tapping
 * it bumps retryCount to start a fresh session.
 */
package com.norbelia.total.dialog

import android.graphics.Bitmap

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentManager

import com.norbelia.total.R
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.bottomsheet.base.AGComposeBottomRightCloseSheetDialog
import com.norbelia.total.repository.AGBottomRepository
import com.norbelia.total.ui.COLOR_333333
import com.norbelia.total.ui.COLOR_579647
import com.norbelia.total.ui.COLOR_WHITE
import com.norbelia.total.utils.AGLoginManager
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.AppUtils
import com.norbelia.total.utils.PackageMappingUtils
import com.norbelia.total.utils.QRCodeUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

import org.greenrobot.eventbus.EventBus

/**
 * Bottom sheet for scan login; onLoginSuccess runs once after authorization, and clientType is
 * passed unchanged to session creation so the server knows which kind of client is asking.
 */
class AGScanLoginDialog(
    private val onLoginSuccess: (() -> Unit)? = null,
    private val clientType: String = "app"
) : AGComposeBottomRightCloseSheetDialog() {

    /**
     * One repository per dialog instance, shared by the polling effect and the dispose handler
     * that clears its check-loading state.
     */
    private val repository = AGBottomRepository()
    /**
     * Ticket of the session created last, set when a session is created and reset to null when the
     * content leaves composition.
     */
    private var activeTicket: String? = null

    companion object {
        /**
         * Builds the dialog and shows it under the fixed tag "AGScanLoginDialog" through
         * showSafely.
         */
        fun show(manager: FragmentManager, clientType: String = "app", onLoginSuccess: (() -> Unit)? = null) {
            AGScanLoginDialog(onLoginSuccess = onLoginSuccess, clientType = clientType).showSafely(manager, "AGScanLoginDialog")
        }
    }

    /**
     * A new lambda is returned on every get, but the state inside it lives in the composition
     * through remember, not in the dialog object.
     */
    override val bottomContent: @Composable ColumnScope.() -> Unit
        get() = {
            val context = LocalContext.current
            val defaultAppName = stringResource(id = R.string.ag_app_default_name)
            val appName = remember(defaultAppName) {
                // The app name is resolved once per defaultAppName and sent to the server when a
                // session is created.
                val loaded = AppUtils.getAppName(context)
                // An empty label from AppUtils falls back to the localized default name, so the
                // server never receives a blank app name.
                loaded.ifEmpty { defaultAppName }
            }
            val appKey = remember { PackageMappingUtils.getAppKey() }

            var qrBitmap by remember { mutableStateOf<Bitmap?>(null) }
            var ticket by remember { mutableStateOf<String?>(null) }
            var qrLoading by remember { mutableStateOf(true) }
            var isScanned by remember { mutableStateOf(false) }
            var isExpired by remember { mutableStateOf(false) }
            var retryCount by remember { mutableStateOf(0) }

            // Creates a scan session, shows its QR code and polls its status until it ends
            LaunchedEffect(retryCount) {
                // Every run, the first and each retry, starts from a clean state so an old QR
                // code, scanned mark or expiry flag never leaks into the new session.
                qrLoading = true
                isScanned = false
                isExpired = false
                qrBitmap = null
                ticket = null

                try {
                    // Suspends on the network; if retryCount changes meanwhile, this coroutine is
                    // cancelled and a new one starts.
                    val createResp = repository.createAppScanSession(clientType, appKey, appName)
                    // Both 200 and 20000 count as success for creation; any other code goes
                    // straight to the retry panel.
                    if (createResp.code == 200 || createResp.code == 20000) {
                        val session = createResp.data
                        // A missing session or empty ticket is treated like a failed request,
                        // since there is nothing to poll.
                        if (session != null && session.ticket.isNotEmpty()) {
                            ticket = session.ticket
                            activeTicket = session.ticket
                            // The bitmap is generated at 220 by 220 pixels and drawn in a 210 dp
                            // image inside a 230 dp card with 10 dp padding.
                            qrBitmap = QRCodeUtils.generateQRCodeAsync(session.qrUrl, 220, 220)
                            qrLoading = false

                            // Stops before the first wait if the effect was already cancelled or
                            // the ticket state was cleared.
                            if (!isActive || ticket == null) return@LaunchedEffect
                            // Gives the user 1.5 seconds to scan before the first status check;
                            // later checks keep the same interval.
                            delay(1500)
                            var pollResp = repository.checkAppScanSession(session.ticket)
                            // The loop has no exit condition of its own; it ends only through the
                            // returns for authorized, canceled, expired or a cleared ticket, or
                            // through an exception.
                            while (true) {
                                // A poll with a non-success code or null data is ignored and
                                // polling simply continues.
                                if (pollResp.code == 200 || pollResp.code == 20000) {
                                    val status = pollResp.data
                                    if (status != null) {
                                        when (status.status) {
                                            "authorized" -> {
                                                // The token is saved only when present, and the
                                                // user-side steps run only when a user is returned;
                                                // the callback and dismiss still run if either is
                                                // missing.
                                                status.token?.let { TokenManager.setToken(it) }
                                                status.user?.let { user ->
                                                    AGV2UserUtils.saveLoginParams(user)
                                                    // The same user object is posted on the default
                                                    // EventBus and passed to AGLoginManager, so both
                                                    // kinds of subscribers learn of the login.
                                                    EventBus.getDefault().post(user)
                                                    AGLoginManager.notifyLoginSuccess(user)
                                                }
                                                // The callback runs before dismiss, while the dialog
                                                // is still attached.
                                                onLoginSuccess?.invoke()
                                                dismiss()
                                                return@LaunchedEffect
                                            }
                                            "canceled", "expired" -> {
                                                // Both a canceled and an expired session end polling
                                                // and show the retry panel.
                                                isExpired = true
                                                return@LaunchedEffect
                                            }
                                            "scanned" -> { isScanned = true }
                                            else -> {}
                                        }
                                    }
                                }
                                // Same guard as before the first poll, checked after each response
                                // so a cancelled effect does not start another request.
                                if (!isActive || ticket == null) return@LaunchedEffect
                                delay(1500)
                                pollResp = repository.checkAppScanSession(session.ticket)
                            }
                        } else {
                            // Covers a success code with no usable ticket.
                            isExpired = true
                            qrLoading = false
                        }
                    } else {
                        // Covers a failing creation code.
                        isExpired = true
                        qrLoading = false
                    }
                } catch (_: Exception) {
                    // Any exception from creation, QR generation or polling ends this attempt and
                    // shows the retry panel.
                    isExpired = true
                    qrLoading = false
                }
            }

            DisposableEffect(Unit) {
                // Runs when the sheet content leaves composition, for example after dismiss,
                // dropping the ticket and resetting the repository's check-loading state.
                onDispose {
                    activeTicket = null
                    repository.clearAppScanCheckLoadingState()
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 440.dp)
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // Title
                Text(
                    text = stringResource(id = com.norbelia.total.R.string.ag_scan_login_title),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colors.onSurface
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = stringResource(id = com.norbelia.total.R.string.scan_login_unified_tip),
                    fontSize = 13.sp,
                    color = Color.Gray,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(20.dp))

                // QR code card
                Box(
                    modifier = Modifier
                        .size(230.dp)
                        .background(COLOR_WHITE, RoundedCornerShape(18.dp))
                        .padding(10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Picks one of three panels; loading wins over everything, so with qrLoading
                    // true the spinner shows even if isExpired is set.
                    androidx.compose.animation.Crossfade(
                        targetState = when {
                            qrLoading -> "loading"
                            // With qrLoading false and qrBitmap null the retry panel shows even
                            // when isExpired is false, so a missing bitmap is never drawn as empty
                            // content.
                            isExpired || qrBitmap == null -> "expired"
                            else -> "content"
                        }
                    ) { state ->
                        when (state) {
                            "loading" -> {
                                Column(
                                    modifier = Modifier.fillMaxSize(),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(36.dp),
                                        color = COLOR_579647,
                                        strokeWidth = 3.dp
                                    )
                                    Spacer(modifier = Modifier.height(10.dp))
                                    Text(
                                        text = stringResource(id = com.norbelia.total.R.string.loading_qrcode),
                                        fontSize = 12.sp,
                                        color = COLOR_333333
                                    )
                                }
                            }
                            "expired" -> {
                                // Tapping increments retryCount, which restarts the effect above:
                                // the old coroutine is cancelled and a new session is created.
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .clickable { retryCount++ }
                                        .padding(16.dp),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.Refresh,
                                        contentDescription = null,
                                        modifier = Modifier.size(40.dp),
                                        tint = Color.Gray
                                    )
                                    Spacer(modifier = Modifier.height(8.dp))
                                    Text(
                                        text = stringResource(id = com.norbelia.total.R.string.qrcode_expired_click_retry),
                                        fontSize = 13.sp,
                                        color = COLOR_333333,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }
                            "content" -> {
                                // The null check repeats the one in the target state, because
                                // Crossfade can still compose the old "content" state while it
                                // fades out.
                                qrBitmap?.let { bmp ->
                                    Image(
                                        bitmap = bmp.asImageBitmap(),
                                        contentDescription = stringResource(id = com.norbelia.total.R.string.ag_scan_login_title),
                                        modifier = Modifier.size(210.dp)
                                    )
                                }
                            }
                            else -> {}
                        }
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))

                // Scan status animation area
                Box(
                    modifier = Modifier
                        .height(36.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // Switches between the action tip and the confirm hint whenever isScanned
                    // changes, which only the polling loop sets.
                    AnimatedContent(
                        targetState = isScanned,
                        label = "ScanStatusAnim"
                    ) { scanned ->
                        if (scanned) {
                            // A check mark is put in front of the localized confirm text to show
                            // the code has been scanned.
                            Text(
                                text = "✓ ${stringResource(id = com.norbelia.total.R.string.scan_wait_confirm)}",
                                fontSize = 14.sp,
                                color = COLOR_579647,
                                fontWeight = FontWeight.Bold
                            )
                        } else {
                            // Shown before any scan and again after each retry, since a retry
                            // resets isScanned.
                            Text(
                                text = stringResource(id = com.norbelia.total.R.string.scan_login_action_tip),
                                fontSize = 13.sp,
                                color = Color.Gray
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))

                // Close button
                Button(
                    onClick = { this@AGScanLoginDialog.dismiss() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.LightGray.copy(alpha = 0.3f),
                        contentColor = MaterialTheme.colors.onSurface
                    ),
                    elevation = ButtonDefaults.elevation(0.dp, 0.dp)
                ) {
                    Text(
                        text = stringResource(id = com.norbelia.total.R.string.common_cancel),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
}
