/*
 * Handles login for the AI sheet. On success it sets the shared login state to true and fetches
 * the integral balance in the activity's lifecycle scope, storing it in the integral state. On
 * failure both states stay unchanged.
 */
package com.norbelia.total.utils

import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus

internal class AiOptimizeLoginCallback(
    private val activity: FragmentActivity,
    private val isLoginState: MutableState<Boolean>,
    private val currentIntegralState: MutableState<Long>
) : LoginCallback {
    override fun onSuccess(info: AGV2UserInfo) {
        isLoginState.value = true
        AGAiStreamHelper.fetchIntegral(activity.lifecycleScope) { integral ->
            currentIntegralState.value = integral
        }
    }
    override fun onFailure(status: LoginFailedStatus) {}
}
