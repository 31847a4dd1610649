/*
 * Shows the WeChat and QQ contact details with copy-to-clipboard actions, plus a tip line and a
 * copy button. Each contact row gets a click handler that copies its value through CopyTextUtils
 * and then shows the copy_success toast via Toaster. A divider separates the two rows. The tip
 * text formats the app name into the add_contact_tips template. The button copies the app name
 * followed by a fixed question suffix.
 */
package com.norbelia.total.activity

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.total.R
import com.norbelia.total.bean.QQWechat
import com.norbelia.total.utils.AppUtils
import com.norbelia.total.utils.CopyTextUtils
import com.hjq.toast.Toaster

/**
 * 联系人内容页脚可组合项
 */
internal class ContactContentFooter(
    private val contactInfo: QQWechat,
    private val context: Context,
    private val mainColor: Color
) {
    /**
     * Like the card content, this is a ColumnScope member extension. The inner Column also
     * supplies the scope that Button's align(Alignment.Start) relies on.
     */
    @Composable
    fun ColumnScope.Content() {
        // The column spans the full width with 16dp padding and stacks its children from the top,
        // aligned to the start edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 微信信息
            ContactItem(
                label = stringResource(R.string.wechat),
                value = contactInfo.wechat,
                onClick = {
                    CopyTextUtils.copyTextToBoard(
                        context,
                        contactInfo.wechat
                    )
                    Toaster.show(R.string.copy_success)
                }
            )

            // QQ信息
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                color = Color.LightGray.copy(alpha = 0.5f)
            )

            // Same pattern as the WeChat row. The value displayed and the value copied both come
            // from contactInfo.qq, so they always match.
            ContactItem(
                label = stringResource(R.string.qq),
                value = contactInfo.qq,
                onClick = {
                    CopyTextUtils.copyTextToBoard(
                        context,
                        contactInfo.qq
                    )
                    Toaster.show(R.string.copy_success)
                }
            )

            // The tip uses context.resources and String.format instead of stringResource, and
            // fills the template's placeholder with the value of AppUtils.getAppName.
            Spacer(modifier = Modifier.height(16.dp))

            // 提示信息
            Text(
                text = String.format(
                    context.resources.getString(R.string.add_contact_tips),
                    AppUtils.getAppName(context)
                ),
                modifier = Modifier.padding(vertical = 8.dp),
                color = Color.Gray,
                fontSize = 14.sp
            )

            // 复制问题按钮
            Button(
                onClick = {
                    CopyTextUtils.copyTextToBoard(
                        context,
                        AppUtils.getAppName(context) + " 问题："
                    )
                    Toaster.show(R.string.copy_success)
                },
                modifier = Modifier
                    .padding(top = 8.dp)
                    .align(Alignment.Start),
                colors = ButtonDefaults.buttonColors(
                    containerColor = mainColor
                ),
                shape = RoundedCornerShape(16.dp)
            ) {
                // The button's content slot; the visible call to action is the click handler
                // above, which copies text and shows the toast.
                Text("")
            }
        }
    }
}
