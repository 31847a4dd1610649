/*
 * Provides test-login shortcuts: deciding whether the app runs against a debug or test backend,
 * making random phone numbers, and logging in directly with a fixed verification code. directLogin
 * shows loading, marks privacy as accepted, requests a token off the main thread, stores it, then
 * fetches and saves user info before notifying listeners. Every outcome dismisses the loading
 * indicator, shows a toast and calls either onSuccess or onError.
 */
package com.norbelia.total.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.norbelia.total.AGBase
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.bean.V2LoginData
import com.norbelia.total.config.AnGuoConfig
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.net.retrofit.constant.ServerUrlConfig
import com.norbelia.total.repository.AGBottomRepository
import com.hjq.toast.Toaster
import com.tencent.mmkv.MMKV
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AGLoginTestHelper {

    // Test account credentials
    const val VIP_PHONE = "13800000000"
    const val TEST_CODE = "1111"

    /**
     * Helper to check if current environment is test
     */
    fun isTestEnvironment(): Boolean {
        // True if either debug flag is set, or if the overridden base URL contains "t-go" or
        // "test".
        return AGBase.mDebug || AnGuoConfig.isDebug()
                || ServerUrlConfig.overrideGoBaseUrl.contains("t-go")
                || ServerUrlConfig.overrideGoBaseUrl.contains("test")
    }

    /**
     * Generate a random mainland China phone number
     */
    fun generateRandomPhone(): String {
        val prefixes = arrayOf("138", "139", "150", "158", "177", "188", "189", "199", "166")
        // nextInt(100000000) yields 0..99999999, zero-padded to eight digits, so 42 gives
        // "00000042" and an 11-character number such as "13800000042".
        return prefixes.random() + String.format("%08d", Random.nextInt(100000000))
    }

    /**
     * Execute direct login with the given credentials (test code by default).
     * This calls the login API and completes the full login flow:
     * token → user info → notify listeners.
     */
    fun directLogin(
        activity: FragmentActivity,
        phone: String,
        code: String = TEST_CODE,
        areaCode: String = "86",
        onSuccess: () -> Unit,
        onError: ((CharSequence) -> Unit)? = null
    ) {
        // Hosts that are not AGBaseActivity get no loading indicator, and every dismissLoading
        // call below is then skipped.
        val context = activity as? AGBaseActivity
        context?.showLoading()

        // Mark the privacy agreement as accepted
        try {
            // Any storage failure is swallowed so the login still proceeds.
            MMKV.defaultMMKV().encode("agree_privacy", true)
        } catch (_: Throwable) {
        }

        val repository = AGBottomRepository()
        val v2UserApi = BaseApi.getV2UserAPi()

        // lifecycleScope cancels this coroutine when the activity is destroyed, and then neither
        // callback runs.
        activity.lifecycleScope.launch {
            try {
                var response: NetDataResponse<V2LoginData> = withContext(Dispatchers.IO) {
                    repository.login(code, phone, areaCode)
                }

                // Only code 20000 with non-null data counts as success; the token is stored before
                // user info is requested.
                if (response.code == 20000 && response.data != null) {
                    val token = response.data!!.token
                    TokenManager.setToken(token)

                    // Fetch user info and notify login
                    try {
                        val userInfo: NetDataResponse<AGV2UserInfo> = withContext(Dispatchers.IO) { v2UserApi.userInfo() }
                        if (userInfo.code == 20000 && userInfo.data != null) {
                            AGV2UserUtils.saveLoginParams(userInfo.data!!)
                            AGLoginManager.notifyLoginSuccess(userInfo.data!!)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    context?.dismissLoading()
                    Toaster.show(R.string.login_success)
                    onSuccess()
                } else {
                    context?.dismissLoading()
                    // An empty server message falls back to the generic network-error string.
                    val msg = response.message.ifEmpty { activity.getString(R.string.net_err_check) }
                    Toaster.show(msg)
                    onError?.invoke(msg)
                }
            } catch (e: Exception) {
                context?.dismissLoading()
                // Exceptions without a message use the same fallback string.
                val msg = e.message ?: activity.getString(R.string.net_err_check)
                Toaster.show(msg)
                onError?.invoke(msg)
            }
        }
    }
}
