/*
 * Runs the app's startup network requests and stores their results: request parameters, user info
 * and a one-time points merge. Most requests return early until the user has agreed to the privacy
 * policy, and the user-specific ones also need a login. Crash logs go out on the IO dispatcher;
 * any that fail are queued as JSON in MMKV and re-sent by flushOfflineCrashLogs. The WeChat
 * service account queries are suspend calls that return null on any failure.
 */
package com.norbelia.total.net

import android.content.Context

import com.norbelia.total.AnGuo
import com.norbelia.total.interfacee.net.AGWeChatMPBindStatusData
import com.norbelia.total.interfacee.net.AGWeChatMPQRCodeData
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.AnGuoParams
import com.norbelia.total.utils.CoroutineTask
import com.norbelia.total.utils.IntegralUtils
import com.norbelia.total.utils.LL
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object JustOneNet {

    private const val TAG = "JustOneNet"

    /**
     * Network parameters are requested even without privacy consent; the user info and merge steps
     * check consent themselves and return early without it.
     */
    fun initAll() {
        // 网络请求基础参数
        initNetWorkParams()
        initUserInfo()
        mergeIntegralInfo()
    }

    /**
     * onSuccess runs only after the new user data has been saved. It is not called when there is
     * no consent, no login, or a failed request.
     */
    fun initUserInfo(onSuccess: () -> Unit = {}) {
        if (!AnGuo.isAgreePrivacyPolicy()) {
            return
        }
        val v2UserAPi = BaseApi.getV2UserAPi()
        if (AGV2UserUtils.isLogin()) {
            CoroutineTask.launchNetRequest(
                requestBlock = {
                    v2UserAPi.userInfo()
                },
                successBlock = {
                    AGV2UserUtils.saveLoginParams(it.data)
                    onSuccess.invoke()
                }
            )
        }
    }

    /**
     * 初始化网络请求相关参数
     */
    fun initNetWorkParams() {
        // Unlike the other initializers, this request has no privacy or login check.
        val agaPi = BaseApi.getAGAPi()
        CoroutineTask.launchNetRequest(
            requestBlock = { agaPi.netWorkParams() },
            successBlock = { dataResponse ->
                AnGuoParams.setParams(dataResponse.data)
            }
        )
    }

    /**
     * 合并积分信息（仅执行一次）
     */
    fun mergeIntegralInfo() {
        if (!AnGuo.isAgreePrivacyPolicy()) {
            return
        }
        if (!AGV2UserUtils.isLogin()) {
            return
        }
        val agIntegralApi = BaseApi.getAGIntegralApi()
        // The flag is set only in the success block, so a failed merge is retried on the next
        // call. Two calls made before the first one succeeds can both send the merge.
        val mergeIntegral = MMKV.defaultMMKV().decodeBool("v2MergeIntegral2", false)
        if (!mergeIntegral) {
            CoroutineTask.launchNetRequest(
                requestBlock = { agIntegralApi.merge2V2() },
                successBlock = {
                    MMKV.defaultMMKV().encode("v2MergeIntegral2", true)
                }
            )
        }
    }

    /**
     * 获取积分信息
     */
    fun initIntegralInfo(context: Context) {
        if (!AnGuo.isAgreePrivacyPolicy()) {
            return
        }
        val agIntegralApi = BaseApi.getAGIntegralApi()
        CoroutineTask.launchNetRequest(
            requestBlock = { agIntegralApi.integralRank() },
            successBlock = { dataResponse ->
                val totalFraction = dataResponse.data.total_fraction
                IntegralUtils.saveIntegral(totalFraction)
            }
        )
    }

    fun logV2(hm: HashMap<String, Any>) {
        val logApi = BaseApi.getLogApi()

        // Failures are caught inside the coroutine, so a send error never reaches the caller; the
        // log is queued offline instead.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                logApi.log(hm)
                LL.d(TAG, "Crash log sent successfully")
            } catch (e: Exception) {
                LL.e(TAG, "Error sending crash log", e)
                saveOfflineCrashLog(hm)
            }
        }
    }

    private const val OFFLINE_CRASH_LOGS = "offline_crash_logs"

    // 发送失败的崩溃日志暂存本地，下次再发
    @Synchronized
    private fun saveOfflineCrashLog(hm: HashMap<String, Any>) {
        // This read-append-write runs under the object's lock, so two failing sends cannot
        // overwrite each other's entries.
        val logs = readOfflineCrashLogs()
        logs.add(hm)
        MMKV.defaultMMKV().encode(OFFLINE_CRASH_LOGS, Gson().toJson(logs))
    }

    private fun readOfflineCrashLogs(): ArrayList<HashMap<String, Any>> {
        val json = MMKV.defaultMMKV().decodeString(OFFLINE_CRASH_LOGS)
        // A missing key, an empty value or JSON that cannot be parsed all give an empty list. Any
        // stored entries that cannot be parsed are replaced by the next save.
        if (json.isNullOrEmpty()) return ArrayList()
        return try {
            // Gson reads numbers in Map<String, Any> as Double, so a re-sent log carries 1.0 where
            // the first send had 1.
            Gson().fromJson(json, object : TypeToken<ArrayList<HashMap<String, Any>>>() {}.type) ?: ArrayList()
        } catch (_: Exception) {
            ArrayList()
        }
    }

    /**
     * 重新发送本地暂存的崩溃日志
     */
    @Synchronized
    fun flushOfflineCrashLogs(context: Context) {
        val logs = readOfflineCrashLogs()
        if (logs.isEmpty()) return
        // The key is cleared before the logs are re-sent. Each resend that fails is appended again
        // by saveOfflineCrashLog, so no entry is lost and none is doubled.
        MMKV.defaultMMKV().removeValueForKey(OFFLINE_CRASH_LOGS)
        logs.forEach { logV2(it) }
    }

    /**
     * 获取微信服务号绑定二维码，失败返回 null
     */
    suspend fun getUserQRCodeData(): AGWeChatMPQRCodeData? = try {
        val response = BaseApi.getV2UserAPi().getWeChatMPBindQRCode()
        // Only code 20000 counts as success; any other code gives null, the same as an exception.
        if (response.code == 20000) response.data else null
    } catch (e: Exception) {
        LL.e(TAG, "getUserQRCodeData error", e)
        null
    }

    /**
     * 查询微信服务号绑定状态，失败返回 null
     */
    suspend fun checkBindStatus(): AGWeChatMPBindStatusData? = try {
        val response = BaseApi.getV2UserAPi().getWeChatMPBindStatus()
        // The same 20000 check applies, so callers cannot tell a non-success code from a network
        // error.
        if (response.code == 20000) response.data else null
    } catch (e: Exception) {
        LL.e(TAG, "checkBindStatus error", e)
        null
    }
}
