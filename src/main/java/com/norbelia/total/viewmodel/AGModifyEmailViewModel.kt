/*
 * Drives a change-of-email screen: it sends a verification code to an address, runs a 60-second
 * countdown, then submits the address together with the code. Progress is exposed through the
 * ModificationState flow, which moves Idle → CodeSent → Loading → Success, and any failure sets it
 * back to Idle. The logged-in user's info is read once, at construction, into userInfo.
 */
package com.norbelia.total.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.interfacee.net.AGBottomApi
import com.norbelia.total.interfacee.net.AGUserApi
import com.norbelia.total.interfacee.net.AccountAndSafeApi
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.toast.Toaster
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AGModifyEmailViewModel @Inject constructor(
    private val application: Application,
    private val mRepository: AccountAndSafeApi,
    private val mBottomRepository: AGBottomApi,
    private val userApi: AGUserApi
) : BaseNetViewModel() {

    private val _modificationState = MutableStateFlow<ModificationState>(ModificationState.Idle)
    val modificationState: StateFlow<ModificationState> = _modificationState

    private val _userInfo = MutableStateFlow<AGV2UserInfo?>(null)
    val userInfo: StateFlow<AGV2UserInfo?> = _userInfo

    /**
     * Seconds left in the countdown that starts after a code is sent. It is 0 when no countdown is
     * running.
     */
    private val _countdown = MutableStateFlow(0)
    val countdown: StateFlow<Int> = _countdown

    init {
        // This runs at construction, so userInfo holds the stored login params before any UI
        // collects it.
        loadUserInfo()
    }

    private fun loadUserInfo() {
        _userInfo.value = AGV2UserUtils.getLoginParams()
    }


    /**
     * 发送邮箱验证码
     */
    fun sendEmailCode(email: String) {
        // The address is sent with the purpose "modify_email". On failure, the message is shown as
        // a toast and the state returns to Idle.
        launchNetRequest(
            requestBlock = { userApi.sendEmailCode(email, "modify_email") },
            successBlock = {
                _modificationState.value = ModificationState.CodeSent
                startCountdown()
            },
            errBlock = { _, msg ->
                Toaster.show(msg)
                resetModificationState()
            }
        )
    }

    /**
     * 重置修改状态
     */
    fun resetModificationState() {
        _modificationState.value = ModificationState.Idle
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown() {
        viewModelScope.launch {
            _countdown.value = 60 // 60秒倒计时
            // The value drops by one each second. For example, it goes from 60 to 59 after the
            // first delay and stops at 0 about 60 seconds later.
            while (_countdown.value > 0) {
                delay(1000)
                _countdown.value = _countdown.value - 1
            }
        }
    }

    /**
     * 修改邮箱
     */
    fun modifyEmail(email: String, code: String) {
        // Loading is set inside the request lambda, so it is only set when the request itself
        // runs. A failure here resets the state to Idle without a toast.
        launchNetRequest(
            requestBlock = {
                _modificationState.value = ModificationState.Loading
                mRepository.modifyEmail(mapOf("email" to email,"code" to code))
            },
            successBlock = {
                _modificationState.value = ModificationState.Success
            },
            errBlock = { code, msg ->
                resetModificationState()
            }
        )
    }
}
