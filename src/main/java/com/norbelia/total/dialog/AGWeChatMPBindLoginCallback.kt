/*
 * Login callback for the bind dialog: on success it sets the shared logged-in state to true and
 * increments the retry counter, so anything observing these states reacts; failure changes
 * nothing.
 */
package com.norbelia.total.dialog

import androidx.compose.runtime.MutableState
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus

class AGWeChatMPBindLoginCallback(
    private val isLoggedInDelegate: MutableState<Boolean>,
    private val retryCountDelegate: MutableState<Int>
) : LoginCallback {

    override fun onSuccess(info: AGV2UserInfo) {
        isLoggedInDelegate.value = true
        val currentCount = retryCountDelegate.value
        retryCountDelegate.value = currentCount + 1
    }

    override fun onFailure(status: LoginFailedStatus) {
    }
}
