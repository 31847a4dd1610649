/*
 * AGAccountQRCodeDialog: the logged-in user's account QR code. Its content is the encrypted account credential
 * (AGScanSecurityUtils.encryptAccountAuth, which starts with AGScanParser.ACCOUNT_AUTH_PREFIX), so another device
 * that scans it with this app logs in as this account (AGScanUtils' ACCOUNT_AUTH branch). The credential expires,
 * so the code can be refreshed. (The file has its own name: ComposableSingletonsAGAccountQRCodeDialog.kt holds the
 * lambda object that would otherwise clash with the compiler's.)
 */
package com.norbelia.total.dialog

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentManager
import com.norbelia.total.R
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.bottomsheet.base.AGComposeBottomRightCloseSheetDialog
import com.norbelia.total.ui.COLOR_WHITE
import com.norbelia.total.utils.AGScanSecurityUtils
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.QRCodeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Overrides only bottomContent; the sheet's frame and everything else come from
 * AGComposeBottomRightCloseSheetDialog. The QR bitmap is regenerated whenever the remembered
 * refresh counter changes.
 */
class AGAccountQRCodeDialog : AGComposeBottomRightCloseSheetDialog() {

    companion object {
        /**
         * Each call creates a new instance and shows it under the fixed tag
         * "AGAccountQRCodeDialog", the tag by which the FragmentManager can find it.
         */
        fun show(manager: FragmentManager) {
            AGAccountQRCodeDialog().showSafely(manager, "AGAccountQRCodeDialog")
        }
    }

    /**
     * Three remembered values drive this content. user is read once and kept for the composition;
     * refresh is a counter that keys the generation effect; qr holds the current bitmap, or null
     * while none is ready. Because user is remembered, a refresh re-reads TokenManager.token but
     * not the login params.
     */
    override val bottomContent: @Composable ColumnScope.() -> Unit = {
        val user = remember { AGV2UserUtils.getLoginParams() }
        var refresh by remember { mutableIntStateOf(0) }
        var qr by remember { mutableStateOf<Bitmap?>(null) }

        LaunchedEffect(refresh) {
            // Clearing first makes the box below show the progress indicator for the whole
            // regeneration. For example, after one press of Refresh the counter goes from 0 to 1
            // and the effect restarts, so the old code disappears until the new bitmap arrives.
            qr = null
            // With no login params the effect ends here, so qr stays null and the box keeps
            // showing the progress indicator.
            val info = user ?: return@LaunchedEffect
            // The payload is rebuilt on every run from the remembered user and the token read at
            // that moment. The encryption runs on the effect's own context; only QR rendering is
            // moved off it.
            val content = AGScanSecurityUtils.encryptAccountAuth(
                AGScanSecurityUtils.AccountAuthPayload(
                    token = TokenManager.token,
                    user_id = info.user_id,
                    phone = info.phone_number,
                    nickname = info.nickname,
                )
            )
            // Rendering runs on Dispatchers.Default at 600 by 600 pixels, and the result is scaled
            // into the 220 dp Image. If refresh changes meanwhile, the effect is cancelled and
            // withContext throws instead of returning, so a stale bitmap is never assigned.
            qr = withContext(Dispatchers.Default) { QRCodeUtils.generateQRCode(content, 600, 600) }
        }

        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.account_qr_title), fontSize = 22.sp, fontWeight = FontWeight.Bold,
                color = MaterialTheme.colors.onSurface)
            Spacer(Modifier.height(6.dp))
            // Shows the nickname, or getFormatPhone() when the nickname is empty. If user or its
            // nickname is null, the safe calls yield null, ifEmpty is skipped, and the text is
            // empty.
            Text(user?.nickname?.ifEmpty { user.getFormatPhone() } ?: "", fontSize = 15.sp, color = MaterialTheme.colors.onSurface)
            Spacer(Modifier.height(16.dp))
            // 240 dp minus 10 dp of padding on each side leaves exactly 220 dp, the size given to
            // the Image.
            Box(
                Modifier.size(240.dp).background(COLOR_WHITE, RoundedCornerShape(18.dp)).padding(10.dp),
                contentAlignment = Alignment.Center
            ) {
                // Copied to a local because qr is a delegated variable, which Kotlin cannot
                // smart-cast after the null check.
                val bitmap = qr
                if (bitmap == null) {
                    CircularProgressIndicator()
                } else {
                    Image(bitmap.asImageBitmap(), stringResource(R.string.account_qr_title), Modifier.size(220.dp))
                }
            }
            Spacer(Modifier.height(12.dp))
            Text(stringResource(R.string.account_qr_tip), fontSize = 13.sp, color = Color.Gray, textAlign = TextAlign.Center)
            Spacer(Modifier.height(16.dp))
            // Both buttons take weight 1f, so they split the row's width equally once the 12 dp
            // gap is taken out.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Dismisses the sheet. The button's content is the stored composable lambda from
                // the ComposableSingletons object, not an inline block like the Refresh button's.
                OutlinedButton(
                    onClick = { dismiss() },
                    modifier = Modifier.weight(1f).height(46.dp),
                    content = `ComposableSingletons$AGAccountQRCodeDialogKt`.`lambda$1058172405`
                )
                // Incrementing changes the LaunchedEffect key, which cancels any generation in
                // progress and starts a new one with a freshly read token.
                Button(onClick = { refresh++ }, modifier = Modifier.weight(1f).height(46.dp)) {
                    Text(stringResource(R.string.account_qr_refresh), fontSize = 15.sp)
                }
            }
            Spacer(Modifier.height(16.dp))
        }
    }
}
