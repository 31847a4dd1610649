/*
 * Forwards a successful login from a LoginCallback to AGAiViewModel.loginSuccess so the chat can
 * react.
 */
package com.norbelia.total.activity

import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.viewmodel.AGAiViewModel

private class AiChatLoginCallback(
    private val viewModel: AGAiViewModel
) : LoginCallback {
    /**
     * The user info is never read; the view model only learns that login succeeded.
     */
    override fun onSuccess(userInfo: AGV2UserInfo) {
        viewModel.loginSuccess()
    }

    // A failed login leaves the chat state unchanged.
    override fun onFailure(status: LoginFailedStatus) {
    }
}
