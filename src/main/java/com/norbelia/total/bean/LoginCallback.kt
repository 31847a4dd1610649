/*
 * Implementers must handle success with the user info; failure handling defaults to a no-op.
 */
package com.norbelia.total.bean

/**
 * 登录结果回调
 */
interface LoginCallback {
    fun onSuccess(userInfo: AGV2UserInfo)
    fun onFailure(status: LoginFailedStatus) {}
}
