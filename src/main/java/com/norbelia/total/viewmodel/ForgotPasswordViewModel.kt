/*
 * Drives a password-reset screen. It requests a verification code through the repository, runs a
 * per-second countdown in viewModelScope, and submits the code with a new password through
 * AccountAndSafeApi. The area code is held as Compose state and is changed only by the country
 * picker. Callers pass the area code into the code request themselves.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.norbelia.total.country.Country
import com.norbelia.total.country.CountryPickerFragment
import com.norbelia.total.country.PickCountryCallback
import com.norbelia.total.interfacee.net.AccountAndSafeApi
import com.norbelia.total.repository.AGBottomRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.toast.Toaster
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    private val accountAndSafeApi: AccountAndSafeApi,
    private val mRepository: AGBottomRepository
) : BaseNetViewModel() {

    /**
     * Compose state observed by the UI. It starts at "86" and is overwritten only by
     * checkoutAreaCode.
     */
    val areaCode = mutableStateOf("86")

    /**
     * Sends code and password as a two-key map. function runs only on success, while any error
     * just shows its message as a toast.
     */
    fun forgetPassword(code: String, password: String, function: () -> Unit) {
        launchNetRequest(
            requestBlock = {
                accountAndSafeApi.forgetPassword(
                    mapOf(
                        "code" to code,
                        "password" to password
                    )
                )
            },
            successBlock = { function() },
            errBlock = { code, message ->
                Toaster.show(message)
            }
        )
    }

    // Counts down from total to 0, one tick per second
    fun countDownCoroutines(
        total: Int,
        onTick: (Int) -> Unit,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ): Job {
        // With total = 3 the flow emits 3, 2, 1, 0 and waits a second after each, including after
        // 0, so onFinish fires about four seconds after start. onCompletion also runs if the
        // returned Job is cancelled.
        return flow {
            for (counter in total downTo 0) {
                emit(counter)
                delay(1000)
            }
        }
            .flowOn(Dispatchers.Main)
            .onStart { onStart?.invoke() }
            .onCompletion { onFinish?.invoke() }
            .onEach { onTick(it) }
            .launchIn(viewModelScope)
    }


    /**
     * Always requests with forceSms false and discards the delivery channel string.
     */
    fun getSms(phone: String, areaCode: String, channel: String, function: () -> Unit) {
        sendCodePriorityWeChat(phone, areaCode, channel, false) {
            function()
        }
    }

    /**
     * 发送验证码，优先使用微信服务号。
     *
     * @param phone 手机号
     * @param areaCode 国际区号
     * @param channel 发送渠道
     * @param forceSms 是否强制使用短信渠道
     * @param function 回调，返回 deliveryChannel（"wechat_mp" 或 "sms"）
     */
    fun sendCodePriorityWeChat(
        phone: String,
        areaCode: String,
        channel: String,
        forceSms: Boolean = false,
        function: (String) -> Unit
    ) {
        // A null data payload is reported as "sms".
        launchNetRequest(
            requestBlock = { mRepository.getSms(phone, areaCode, channel, forceSms) },
            successBlock = { response ->
                val data = response.data
                function(if (data?.isWechatMp == true) "wechat_mp" else "sms")
            }
        )
    }

    fun checkoutAreaCode(activity: FragmentActivity) {
        CountryPickerFragment.newInstance(object : PickCountryCallback {
            override fun onPick(country: Country) {
                // A code of 0 leaves the current area code unchanged.
                if (country.code != 0) {
                    areaCode.value = country.code.toString()
                }
            }
        }).show(activity.supportFragmentManager, "country")
    }
}
