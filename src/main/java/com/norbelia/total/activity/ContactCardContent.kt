/*
 * Renders a tappable "online chat" row that builds a tracking link and opens it outside the app.
 * The row shows a round badge with the chat image, the chat_one_line label and a send icon tinted
 * with mainColor. On tap, the app name, version, package name, the value of UmUtils.umChannel and
 * the logged-in user id are gathered, URL-encoded and appended as query parameters to
 * contactInfo.chatOneLineUrl. The finished URL is then passed to AGWebPageUtils.openExternalUrl.
 */
package com.norbelia.total.activity

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.total.R
import com.norbelia.total.bean.QQWechat
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.AGWebPageUtils
import com.norbelia.total.utils.AppUtils
import com.norbelia.total.utils.UmUtils
import java.net.URLEncoder

/**
 * 联系人卡片内容可组合项
 */
internal class ContactCardContent(
    private val contactInfo: QQWechat,
    private val context: Context,
    private val mainColor: Color
) {
    /**
     * Declared as a member extension on ColumnScope, so a caller needs both a ColumnScope receiver
     * and this instance in scope, for example with(card) { Content() } inside a Column.
     */
    @Composable
    fun ColumnScope.Content() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .clickable {
                    // All values are read inside the click lambda rather than during composition,
                    // so each tap sees the current channel and login state.
                    val umChannel = UmUtils.umChannel
                    val loginUserInfo = AGV2UserUtils.getLoginParams()
                    // A missing login or a null user_id falls back to an empty string, so
                    // URLEncoder.encode never receives null here.
                    val userId = loginUserInfo?.user_id ?: ""

                    val appName = AppUtils.getAppName(context)
                    val versionName = AppUtils.getVersionName(context)
                    val versionCode = AppUtils.getVersionCode(context).toString()

                    // Parameters start with "?" and are chained with "&". Each string value passes
                    // through URLEncoder.encode with UTF-8, which uses form encoding, so an app
                    // name "My App" becomes "My+App". The version code is an integer turned into a
                    // string, so it is appended without encoding.
                    val url = contactInfo.chatOneLineUrl + "?app_name=" + URLEncoder.encode(
                        appName,
                        "UTF-8"
                    ) +
                            "&version_name=" + URLEncoder.encode(versionName, "UTF-8") +
                            "&version_code=" + versionCode +
                            "&app_package_name=" + URLEncoder.encode(context.packageName, "UTF-8") +
                            "&channel=" + URLEncoder.encode(umChannel, "UTF-8") +
                            "&userId=" + URLEncoder.encode(userId, "UTF-8")

                    AGWebPageUtils.openExternalUrl(context, url)
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 40dp circle filled with mainColor at 10% alpha acts as the backdrop for the chat
            // image.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(mainColor.copy(alpha = 0.1f)),
                contentAlignment = Alignment.Center
            ) {
                // The 24dp image sits centered, leaving an 8dp margin on each side inside the 40dp
                // circle.
                Image(
                    painter = painterResource(R.mipmap.chat),
                    contentDescription = "在线客服",
                    modifier = Modifier.size(24.dp)
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = stringResource(R.string.chat_one_line),
                color = mainColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            // Because it sits inside Row, this weighted spacer takes all leftover width. That
            // pushes the send icon to the far end, so Arrangement.Center has no free space left to
            // distribute.
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                imageVector = Icons.AutoMirrored.Filled.Send,
                contentDescription = stringResource(R.string.chat_one_line),
                modifier = Modifier.size(20.dp),
                tint = mainColor
            )
        }
    }
}
