package com.norbelia.total.net

import android.content.Context

import com.norbelia.total.AnGuo
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.AnGuoParams
import com.norbelia.total.utils.CoroutineTask
import com.norbelia.total.utils.IntegralUtils
import com.norbelia.total.utils.LL
import com.tencent.mmkv.MMKV

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object JustOneNet {

    private const val TAG = "JustOneNet"

    /**
     * The three requests are launched independently and none waits for another, so user info can
     * arrive before the network params are set.
     */
    fun initAll() {
        // 网络请求基础参数
        initNetWorkParams()
        initUserInfo()
        mergeIntegralInfo()
    }

    /**
     * onSuccess runs only after a successful user info call. Without privacy consent or login it
     * is never invoked.
     */
    fun initUserInfo(onSuccess: () -> Unit = {}) {
        if (!AnGuo.isAgreePrivacyPolicy) {
            return
        }
        val v2UserAPi = BaseApi.getV2UserAPi()
        if (AGV2UserUtils.isLogin) {
            CoroutineTask.launchNetRequest(
                request = {
                    v2UserAPi.userInfo()
                },
                success = {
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
        // Unlike the other calls here, this request does not check privacy consent.
        val agaPi = BaseApi.getAGAPi()
        CoroutineTask.launchNetRequest(
            request = { agaPi.netWorkParams() },
            success = { dataResponse ->
                AnGuoParams.params = dataResponse.data
            }
        )
    }

    /**
     * 合并积分信息（仅执行一次）
     */
    fun mergeIntegralInfo() {
        if (!AnGuo.isAgreePrivacyPolicy) {
            return
        }
        if (!AGV2UserUtils.isLogin) {
            return
        }
        val agIntegralApi = BaseApi.getAGIntegralApi()
        // The flag is written only after the merge succeeds, so a failed merge is retried on the
        // next call. Calls made before the first success each send a request.
        val mergeIntegral = MMKV.defaultMMKV().decodeBool("v2MergeIntegral2", false)
        if (!mergeIntegral) {
            CoroutineTask.launchNetRequest(
                request = { agIntegralApi.merge2V2() },
                success = {
                    MMKV.defaultMMKV().encode("v2MergeIntegral2", true)
                }
            )
        }
    }

    /**
     * 获取积分信息
     */
    fun initIntegralInfo(context: Context) {
        if (!AnGuo.isAgreePrivacyPolicy) {
            return
        }
        val agIntegralApi = BaseApi.getAGIntegralApi()
        CoroutineTask.launchNetRequest(
            request = { agIntegralApi.integralRank() },
            success = { dataResponse ->
                val totalFraction = dataResponse.data.total_fraction
                IntegralUtils.saveIntegral(totalFraction)
            }
        )
    }

    fun logV2(hm: HashMap<String, Any>) {
        val logApi = BaseApi.getLogApi()

        // The send runs on GlobalScope, so it outlives the caller. Failures are only logged and
        // never rethrown.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                logApi.log(hm)
                LL.d(TAG, "Crash log sent successfully")
            } catch (e: Exception) {
                LL.e(TAG, "Error sending crash log", e)
            }
        }
    }
}
