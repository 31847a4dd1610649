/*
 * Holds the login screen's Compose state: whether the user is logged in and the selected dialing
 * area code. The login flag is read from AGV2UserUtils at construction. It then follows results
 * from a callback registered with AGLoginManager and from a successful phone login, and onCleared
 * unregisters that callback. SMS, phone-binding and login calls hand a repository request and a
 * success block to the base class's launchNetRequest. Country data is loaded by initCountry and
 * released by releaseCountry, and the area code changes through a country picker dialog.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.ListMobileCountry
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.bean.MobileCountry
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.country.Country
import com.norbelia.total.country.CountryPickerFragment
import com.norbelia.total.country.PickCountryCallback
import com.norbelia.total.repository.AGBottomRepository
import com.norbelia.total.utils.AGFileUtils
import com.norbelia.total.utils.AGLoginManager
import com.norbelia.total.utils.AGLoginUtils
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.JsonUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.google.gson.Gson
import java.io.IOException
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
import org.json.JSONException

@HiltViewModel
class AGLoginViewModel @Inject constructor(
    val mRepository: AGBottomRepository
): BaseNetViewModel() {

    /**
     * Compose state, so composables that read it recompose whenever a login result changes it.
     */
    val mIsLogin = mutableStateOf(false)

    // Keeps mIsLogin in sync with login results reported anywhere in the app
    private val globalLoginCallback = object : LoginCallback {
        override fun onSuccess(userInfo: AGV2UserInfo) {
            updateLoginState(true)
        }

        // A failure does not force the flag to false; it is re-read from AGV2UserUtils, so a user
        // who was already logged in stays logged in after a failed attempt.
        override fun onFailure(status: LoginFailedStatus) {
            updateLoginState(AGV2UserUtils.isLogin())
        }
    }

    init {
        updateLoginState(AGV2UserUtils.isLogin())
        AGLoginManager.addLoginCallback(globalLoginCallback)
    }

    /**
     * Plain digits without a plus sign. It stays "86" until the picker returns a nonzero code.
     */
    val areaCode = mutableStateOf("86")

    @Throws(IOException::class)
    fun getMobileCountryList(context: Context): ArrayList<MobileCountry> {
        // Null or empty file text short-circuits to an empty list before Gson is called.
        val local = AGFileUtils.readLocalFile2Text(context, "local_country_00.json")
        val jsonInit: Gson = JsonUtils.jsonInit
        return if (local.isNullOrEmpty()) ArrayList() else jsonInit.fromJson(
            local.toString(), ListMobileCountry::class.java
        ).list
    }

    fun updateLoginState(loggedIn: Boolean) {
        mIsLogin.value = loggedIn
    }

    fun refreshLoginState() {
        updateLoginState(AGV2UserUtils.isLogin())
    }

    override fun onCleared() {
        super.onCleared()
        AGLoginManager.removeLoginCallback(globalLoginCallback)
    }

    /**
     * IO and JSON errors from Country.load are only printed, so callers carry on with whatever
     * Country already holds.
     */
    fun initCountry(context: Context) {
        try {
            Country.load(context)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }


    /**
     * Emits total down to 0 inclusive, waiting one second after each value. With total = 3, ticks
     * 3, 2, 1, 0 arrive at 0, 1, 2 and 3 seconds, and onFinish runs at about 4 seconds.
     * onCompletion also runs when the returned Job or viewModelScope is cancelled.
     */
    fun countDownCoroutines(
        total: Int, onTick: ((Int) -> Unit), onStart: (() -> Unit)? = null, onFinish: (() -> Unit)? = null
    ): Job {
        return flow {
            for (i in total downTo 0) {
                emit(i)
                delay(1000)
            }
        }.flowOn(Dispatchers.Main)
            .onStart {
                onStart?.let { it() }
            }
            .onCompletion {
                onFinish?.let { it() }
            }
            .onEach {
                onTick.invoke(it)
            }
            .launchIn(viewModelScope)
    }

    fun getSms(phone: String, packageName: String, deviceUniqueId: String,areaCode: String, onSuccess: () -> Unit) {
        launchNetRequest(
            requestBlock = { mRepository.getSms(phone, packageName, deviceUniqueId,areaCode) },
            successBlock = {
                onSuccess()
            })
    }

    /**
     * 发送验证码（可能经微信服务号下发），回调下发渠道 "wechat_mp" 或 "sms" 与服务端消息
     */
    fun sendPhoneCodePriorityWeChat(
        phone: String,
        areaCode: String,
        scene: String,
        onSuccess: (String, String) -> Unit
    ) {
        // Reports "sms" whenever data is null or isWechatMp is not true.
        launchNetRequest(
            { mRepository.getSms(phone, areaCode, scene, false) },
            { onSuccess(if (it.data?.isWechatMp == true) "wechat_mp" else "sms", it.message) }
        )
    }

    fun bindPhone(
        phone: String,
        code: String,
        areaCode: String,
        onSuccess: () -> Unit,
        onError: (Int, String) -> Unit
    ) {
        // The only request here that passes an error callback through to launchNetRequest.
        launchNetRequest({ mRepository.bindPhone(phone, code, areaCode) }, { onSuccess() }, onError)
    }

    fun login(phone: String, code: String,areaCode: String, onSuccess: () -> Unit) {
        launchNetRequest(
            requestBlock = { mRepository.login(phone, code,areaCode) },
            successBlock = {
                TokenManager.setToken(it.data.token)
                updateLoginState(true)
                onSuccess()
            }
        )
    }

    fun checkoutAreaCode(activity: FragmentActivity) {
        CountryPickerFragment.newInstance(object : PickCountryCallback {
            override fun onPick(country: Country) {
                // A code of 0 is ignored and the previous value kept. Picking a country with code
                // 44 sets areaCode to "44".
                if (country.code != 0) {
                    areaCode.value = country.code.toString()
                }
            }
        }).show(activity.supportFragmentManager, "country")
    }

    fun loginWechat(context: Context) {
        AGLoginUtils.loginWechat(context)
    }

    fun releaseCountry() {
        // Counterpart to initCountry; call it once the country data is no longer needed.
        Country.destroy()
    }

}
