/*
 * Opens the WeChat MP bind dialog once a login succeeds, passing on the toast flag and bind
 * callback. A failed login does nothing.
 */
package com.norbelia.total.dialog

import androidx.fragment.app.FragmentActivity

import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus

internal class AGWeChatMPBindDialogShowCallback(
    private val activity: FragmentActivity,
    private val showToastOnSuccess: Boolean,
    private val onBindSuccess: (() -> Unit)?,
) : LoginCallback {

    override fun onSuccess(info: AGV2UserInfo) {
        // Skipping a finishing or destroyed activity keeps the dialog from being shown on a host
        // that is going away.
        if (!activity.isFinishing && !activity.isDestroyed) {
            AGWeChatMPBindDialog.show(activity, showToastOnSuccess, onBindSuccess)
        }
    }

    override fun onFailure(status: LoginFailedStatus) = Unit
}
