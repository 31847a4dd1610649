/*
 * Shows a one-line notice saying where the verification code was sent, coloured by delivery
 * channel.
 */
package com.norbelia.total.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.total.R
import com.norbelia.total.ui.COLOR_3D659F
import com.norbelia.total.ui.WECHAT_BG_COLOR

/** Tells where the verification code went: "wechat_mp" (the official account) or an SMS. */
@Composable
fun AGVerifyCodeDeliveryBanner(deliveryChannel: String) {
    // Only the exact string "wechat_mp" counts as the official account. Any other value, including
    // an empty string or a different case, shows the SMS notice.
    val wechat = deliveryChannel == "wechat_mp"
    // The same colour serves as the text colour and, at 10% alpha, as the background.
    val color = if (wechat) WECHAT_BG_COLOR else COLOR_3D659F
    Text(
        text = stringResource(if (wechat) R.string.wechat_code_sent_to_mp_notice else R.string.send_sms_success),
        color = color,
        fontSize = 13.sp,
        modifier = Modifier.fillMaxWidth()
            .background(color.copy(alpha = 0.1f), RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp)
    )
}
