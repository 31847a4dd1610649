/*
 * Callbacks for a one-tap login outcome: success carries a LoginResult, failure carries a
 * LoginError, and cancel carries nothing.
 */
package com.norbelia.total.interfacee

import com.norbelia.total.bean.LoginResult
import com.norbelia.total.utils.UmVerifyUtils.LoginError

/**
 * 一键登录结果回调
 */
interface LoginResultListener {

    fun onSuccess(result: LoginResult)

    fun onFailure(error: LoginError)

    fun onCancel()
}
