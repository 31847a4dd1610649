/*
 * Holds three shared Material 3 label blocks for row-based button slots, showing the open-WeChat,
 * save-QR-code and log-in-now strings, all at 14 sp.
 */
package com.norbelia.total.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.norbelia.total.R

object `ComposableSingletons$AGWeChatMPBindDialogKt` {
    /**
     * Bold and limited to one line, so a long translation is clipped instead of growing the
     * button.
     */
    internal val `lambda$_1407261833`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.wechat_mp_open_wechat),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }

    /**
     * Same size and single-line limit, but regular weight, which sets it apart from the two bold
     * labels.
     */
    internal val `lambda$724942005`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.wechat_mp_save_qrcode),
            fontSize = 14.sp,
            maxLines = 1,
        )
    }

    /**
     * Bold like the first label but without a line limit, so this one may wrap.
     */
    internal val `lambda$_397383117`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.login_now),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
