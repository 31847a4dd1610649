/*
 * Reacts to the login result shown in the image sheet. On success it marks the user as logged in
 * and loads the integral into Compose state through the activity's lifecycle scope. On failure it
 * changes neither state.
 */
package com.norbelia.total.utils

import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus

internal class AGAiImageLoginCallback(
    private val activity: FragmentActivity,
    private val isLogin: MutableState<Boolean>,
    private val currentIntegral: MutableState<Long>,
) : LoginCallback {

    override fun onSuccess(info: AGV2UserInfo) {
        isLogin.value = true
        // The integral arrives asynchronously, so isLogin is already true before currentIntegral
        // is updated.
        AGAiStreamHelper.fetchIntegral(activity.lifecycleScope) {
            currentIntegral.value = it
        }
    }

    override fun onFailure(status: LoginFailedStatus) {
        // 登录失败时不做处理
    }
}
