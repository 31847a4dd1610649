/*
 * Inspects every response body for business codes after the request completes: codes 70001, 70002,
 * 70004, 70005 and 70006 trigger AGV2UserUtils.signOut, and code 70003 shows the account_delete
 * toast. Reading the body consumes it, so the text is rebuilt into a fresh body before the
 * response is returned.
 */
package com.norbelia.total.net.di

import android.content.Intent

import com.norbelia.total.AGBase
import com.norbelia.total.R
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.LL
import com.google.gson.Gson
import com.hjq.toast.Toaster

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * 检查接口返回的业务码：
 * 登录失效类的码会退出登录，账号已注销的码会弹出提示。
 * 读取过的响应体会重新封装后返回。
 */
class TokenInterceptor : Interceptor {

    private val codeArray = arrayOf(70001, 70002, 70004, 70005, 70006)
    private val errCodeArray = arrayOf(70003)

    override fun intercept(chain: Interceptor.Chain): Response {
        // The body is read in full into memory and can be read only once, which is why the
        // response is rebuilt below.
        val response = chain.proceed(chain.request())
        var bodyInfo: String? = null
        response.body?.let { responseBody ->
            bodyInfo = responseBody.string()
        }
        val netResponse = parseResponseBody(bodyInfo)
        // A null parse result makes the left side null, which is in neither array, so unparsable
        // bodies pass through without side effects.
        if (netResponse?.code in codeArray) {
            LL.i("网络===$bodyInfo" + " |\n 重新登录")
            AGV2UserUtils.signOut()
        }
        if (netResponse?.code in errCodeArray) {
            LL.i("网络===$bodyInfo")
            Toaster.showLong(R.string.account_delete)
        }
        // A response without a body comes back with an empty one; the original content type is
        // kept, or null if there was none.
        val responseBody = ResponseBody.create(response.body?.contentType(), bodyInfo ?: "")
        return response.newBuilder().body(responseBody).build()
    }


    /**
     * Returns null for a null body or for any body Gson cannot parse as NetResponse, for example
     * an HTML error page.
     */
    private fun parseResponseBody(bodyInfo: String?): NetResponse? {
        try {
            return if (bodyInfo != null) {
                val gson = Gson()
                gson.fromJson(bodyInfo, NetResponse::class.java)
            } else null
        } catch (_: Exception) {
        }
        return null
    }

    /**
     * 重定向页面到登录界面
     */
    private fun redirectToLogin() {
        val applicationContext = AGBase.mContext.applicationContext
        // CLEAR_TASK together with NEW_TASK clears the existing task first, so the login screen
        // starts as the only activity.
        val intent = Intent(applicationContext, AGLoginActivity::class.java).apply {
            // 当startActivity的上下文为Application而不是Activity时
            // 如果不设置flags，则会抛出AndroidRuntimeException
            // 如果设置了FLAG_ACTIVITY_NEW_TASK，将以一个新的任务开启当前Activity
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        applicationContext.startActivity(intent)
    }

    private fun redirectToBlack() {
        val applicationContext = AGBase.mContext.applicationContext
        val intent = Intent(applicationContext, AGLoginActivity::class.java).apply {
            // 当startActivity的上下文为Application而不是Activity时
            // 如果不设置flags，则会抛出AndroidRuntimeException
            // 如果设置了FLAG_ACTIVITY_NEW_TASK，将以一个新的任务开启当前Activity
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        applicationContext.startActivity(intent)
    }

}
