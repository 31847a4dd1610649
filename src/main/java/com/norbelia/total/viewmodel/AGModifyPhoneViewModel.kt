/*
 * Drives a phone-number change in two steps: sending a verification code, then submitting the new
 * number with that code. sendVerificationCode first checks the number locally. It then asks the
 * account API whether the number already exists, and only a false answer leads to a code request
 * through the bottom API. A successful code request records the delivery channel and starts a
 * 60-second countdown. modifyPhoneNumber posts the phone and code and moves the state to Success.
 * Every network error callback resets the state to Idle, and the UI reads modificationState,
 * countdown and lastDeliveryChannel as read-only StateFlows.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.app.Application

import androidx.lifecycle.viewModelScope

import com.norbelia.total.R
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.interfacee.net.AGBottomApi
import com.norbelia.total.interfacee.net.AccountAndSafeApi
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.RegularUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.toast.Toaster

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AGModifyPhoneViewModel @Inject constructor(
    private val application: Application,
    private val mRepository: AccountAndSafeApi,
    private val mBottomRepository: AGBottomApi
) : BaseNetViewModel() {

    /**
     * The state goes Idle, then Loading, then CodeSent or Error; submitting moves it to Loading
     * and then Success, and any request error returns it to Idle.
     */
    private val _modificationState = MutableStateFlow<ModificationState>(ModificationState.Idle)
    val modificationState: StateFlow<ModificationState> = _modificationState

    private val _userInfo = MutableStateFlow<AGV2UserInfo?>(null)
    val userInfo: StateFlow<AGV2UserInfo?> = _userInfo
    private val _countdown = MutableStateFlow(0)
    val countdown: StateFlow<Int> = _countdown
    private val _lastDeliveryChannel = MutableStateFlow("") // 记录最近一次验证码发送渠道：sms/wechat_mp
    val lastDeliveryChannel: StateFlow<String> = _lastDeliveryChannel

    init {
        getUserInfo()
    }

    /**
     * This runs only from init, so userInfo holds the login params stored when the ViewModel was
     * created.
     */
    private fun getUserInfo() {
        _userInfo.value = AGV2UserUtils.getLoginParams()
    }

    fun sendVerificationCode(phone: String, areaCode: String) {
        // An invalid number only shows a toast and leaves the state unchanged, so no request is
        // made.
        if (!RegularUtils.validatePhone(phone)) {
            Toaster.show(R.string.please_input_correct_phone)
            return
        }
        launchNetRequest(
            requestBlock = {
                _modificationState.value = ModificationState.Loading
                mRepository.checkPhoneExist(phone)
            },
            successBlock = {
                when(it.data?.exist){
                    // A code is requested only when the server reports the number as not taken;
                    // true, or a missing data or exist value, ends in an Error state with no code
                    // sent.
                    false -> sendCode(phone, areaCode)
                    true -> _modificationState.value = ModificationState.Error(R.string.phone_number_registered)
                    null -> _modificationState.value = ModificationState.Error(R.string.phone_number_exists)
                }
            },
            errBlock = { _, _ ->
                resetModificationState()
            }
        )
    }
    private fun sendCode(phone: String, areaCode: String) {
        launchNetRequest(
            requestBlock = {
                mBottomRepository.getSms(phone, areaCode, "modify_phone")
            },
            successBlock = {
                // 记录发送渠道
                _lastDeliveryChannel.value = if (it.data?.isWechatMp == true) "wechat_mp" else "sms"
                _modificationState.value = ModificationState.CodeSent
                startCountdown()
            },
            errBlock = { _, _ ->
                resetModificationState()
            }
        )
    }

    fun resetModificationState() {
        _modificationState.value = ModificationState.Idle
    }
    private fun startCountdown() {
        viewModelScope.launch {
            // The counter starts at 60 and drops by one each second until it reaches 0, so three
            // seconds after sending it holds 57; the coroutine belongs to viewModelScope and stops
            // when the ViewModel is cleared.
            _countdown.value = 60
            while (_countdown.value > 0) {
                delay(1000L)
                _countdown.value -= 1
            }
        }
    }
    /**
     * Unlike sending a code, this does no local check on the phone or the code before the request.
     */
    fun modifyPhoneNumber(phone: String, code: String) {
        launchNetRequest(
            requestBlock = {
                _modificationState.value = ModificationState.Loading
                val params = mapOf(
                    "phone" to phone,
                    "code" to code,
                )
                mRepository.modifyPhone(params)
            },
            successBlock = {
                _modificationState.value = ModificationState.Success

            },
            errBlock = { _, _ ->
                resetModificationState()
            }
        )
    }
}
