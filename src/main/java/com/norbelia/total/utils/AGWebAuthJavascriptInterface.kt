/*
 * Gives JavaScript in a WebView read-only access to the token, login data, VIP state and server
 * settings. Each method reads its value from shared helpers at call time. The class is open so
 * subclasses can override or add methods.
 */
package com.norbelia.total.utils

import android.os.Build
import android.webkit.JavascriptInterface
import com.norbelia.total.AGBase
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.net.retrofit.constant.ServerUrlConfig

@Suppress("unused")
open class AGWebAuthJavascriptInterface {

    @JavascriptInterface
    open fun getAuthToken(): String? {
        return TokenManager.getToken()
    }

    @JavascriptInterface
    open fun getUserId(): String? {
        // Returns an empty string when there are no login params.
        return AGV2UserUtils.getLoginParams()?.user_id ?: ""
    }

    // 获取是否是VIP用户
    @JavascriptInterface
    open fun isVip(): Boolean = AGVipUtils.isVip()

    // 获取是否是测试环境
    @JavascriptInterface
    open fun isTestEnv(): Boolean = AGBase.mDebug || ServerUrlConfig.getOverrideGoBaseUrl().contains("t-go")

    // 获取当前服务端 API 地址（供 H5 动态获取）
    @JavascriptInterface
    open fun getGoBaseUrl(): String {
        return ServerUrlConfig.getOverrideGoBaseUrl()
    }

    @JavascriptInterface
    open fun getDeviceModel(): String {
        return Build.MODEL
    }

    @JavascriptInterface
    open fun getUserInfoJson(): String? {
        // Falls back to "{}" when there are no login params or serialization throws, so the page
        // always gets JSON text.
        return try {
            AGV2UserUtils.getLoginParams()?.let {
                GsonUtils.beanToJson(it)
            } ?: "{}"
        } catch (_: Exception) {
            "{}"
        }
    }

}
