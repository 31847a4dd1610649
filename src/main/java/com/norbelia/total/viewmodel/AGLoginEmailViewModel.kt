/*
 * Runs the email and phone account flows: sending verification codes, registering, logging in,
 * resetting passwords and binding an email. Each flow wraps one repository call in
 * launchNetRequest and reduces the outcome to a no-argument success callback or an error callback
 * that receives only the message. Login is the only flow that writes shared state: it stores the
 * token in TokenManager and saves the fetched user profile through AGV2UserUtils before notifying
 * AGLoginManager. countDownCoroutines is a separate timer that runs in viewModelScope.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.bean.V2LoginData
import com.norbelia.total.repository.AGUserRepository
import com.norbelia.total.utils.AGLoginManager
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class AGLoginEmailViewModel @Inject constructor(
    private val userRepository: AGUserRepository
) : BaseNetViewModel() {

    fun sendEmailCode(email: String, type: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        // The error callback drops the first argument and passes on only the message; every
        // network method in this class follows the same pattern.
        launchNetRequest<NetResponse>(requestBlock = {
            userRepository.sendEmailCode(email, type)
        }, successBlock = {
            onSuccess()
        }, errBlock = { _, msg ->
            onError(msg)
        })
    }

    fun registerByEmail(
        email: String,
        password: String,
        code: String,
        inviteCode: String = "",
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        launchNetRequest<NetResponse>(requestBlock = {
            userRepository.registerByEmail(email, password, code, inviteCode)
        }, successBlock = {
            onSuccess()
        }, errBlock = { _, msg ->
            onError(msg)
        })
    }

    fun registerByPhone(
        phone: String,
        password: String,
        code: String,
        areaCode: String = "86",
        inviteCode: String = "",
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        launchNetRequest<NetResponse>(requestBlock = {
            userRepository.registerByPhone(phone, password, code, areaCode, inviteCode)
        }, successBlock = {
            onSuccess()
        }, errBlock = { _, msg ->
            onError(msg)
        })
    }

    fun register(
        email: String,
        pwd: String,
        code: String,
        areaCode: String = "86",
        inviteCode: String = "",
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        if (email.contains("@")) {
            registerByEmail(email, pwd, code, inviteCode, onSuccess, onError)
        } else {
            registerByPhone(email, pwd, code, areaCode, inviteCode, onSuccess, onError)
        }
    }

    fun loginByEmail(email: String, password: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        launchNetRequest<NetDataResponse<V2LoginData>>(requestBlock = {
            val response = userRepository.loginByEmail(email, password)
            if (response.code == 20000 && response.data != null) {
                // The token is stored and the profile is saved inside the request block, so both
                // are done before onSuccess reads getLoginParams().
                TokenManager.token = response.data.token
                // 立即获取并保存用户信息
                try {
                    val userInfoResponse = userRepository.userInfo()
                    // The profile is saved only when the user-info response also has code 20000
                    // and non-null data.
                    if (userInfoResponse.code == 20000 && userInfoResponse.data != null) {
                        AGV2UserUtils.saveLoginParams(userInfoResponse.data)
                    }
                } catch (e: Exception) {
                    // A failed profile fetch is swallowed and the login response is still
                    // returned, so the login succeeds; onSuccess then notifies AGLoginManager only
                    // if getLoginParams() returns non-null.
                    e.printStackTrace()
                    // 获取用户信息失败不影响登录流程
                }
            }
            response
        }, successBlock = { loginData ->
            TokenManager.token = loginData.data.token
            // 登录成功后触发登录成功回调
            AGV2UserUtils.getLoginParams()?.let { params ->
                AGLoginManager.notifyLoginSuccess(params)
            }
            onSuccess()
        }, errBlock = { _, msg ->
            onError(msg)
        })
    }

    fun forgetPasswordByEmail(
        email: String,
        password: String,
        code: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        launchNetRequest<NetResponse>(requestBlock = {
            userRepository.forgetPasswordByEmail(email, password, code)
        }, successBlock = {
            onSuccess()
        }, errBlock = { _, msg ->
            onError(msg)
        })
    }

    fun countDownCoroutines(
        total: Int,
        onTick: (Int) -> Unit,
        onFinish: () -> Unit
    ): Job {
        return viewModelScope.launch {
            // With total = 3, onTick receives 3, 2 and 1, each followed by a one-second delay, and
            // onFinish runs about three seconds after start. With a total of 0 or less, onFinish
            // runs at once. Cancelling the returned Job during a delay prevents onFinish.
            for (i in total downTo 1) {
                onTick(i)
                delay(1000)
            }
            onFinish()
        }
    }

    fun bindEmail(email: String, code: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        launchNetRequest<NetResponse>(
            requestBlock = { userRepository.bindEmail(email, code) },
            successBlock = { onSuccess() },
            errBlock = { _, msg -> onError(msg) }
        )
    }
}
