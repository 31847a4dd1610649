package com.norbelia.total.viewmodel

import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.tts.AGDialogueItemBean
import com.norbelia.total.bean.tts.AGTTSSynthesizeRequest
import com.norbelia.total.bean.tts.AGTTSSynthesizeResult
import com.norbelia.total.bean.tts.AGTimbreBean
import com.norbelia.total.interfacee.net.AGTTSApi
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.net.module.AGNetModule
import com.norbelia.total.net.retrofit.constant.ServerUrlConfig
import com.norbelia.total.utils.AGTTSPointsUtils
import com.norbelia.total.utils.LL
import com.hjq.toast.Toaster
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * AGTTSViewModel 的网络部分：积分、音色列表与合成
 */
private fun ttsApi(): AGTTSApi =
    AGNetModule.provideGoRetrofit(ServerUrlConfig.getOverrideGoBaseUrl()).create(AGTTSApi::class.java)

internal suspend fun AGTTSViewModel.fetchUserIntegralResponse(): NetDataResponse<IntegralTotal> =
    BaseApi.getAGIntegralApi().integralRank()

internal suspend fun AGTTSViewModel.loadTimbreListResponse(): NetDataResponse<AGTimbreBean?> =
    ttsApi().getTimbreList(2)

internal suspend fun AGTTSViewModel.synthesizeResponse(
    isFree: Boolean,
    text: String,
    req: AGTTSSynthesizeRequest
): NetDataResponse<AGTTSSynthesizeResult?> {
    LL.d(TAG, "synthesize free=$isFree, length=${text.length}")
    return ttsApi().synthesize(isFree, req)
}

private fun AGDialogueItemBean.toRequest() =
    AGTTSSynthesizeRequest(text.text, timbre?.timbreId?.toInt() ?: 101055, speed, volume)

/**
 * 单句台词合成并播放，结束时关闭加载框
 */
internal suspend fun AGTTSViewModel.synthesizeSingleLine(item: AGDialogueItemBean, activity: AGBaseActivity, index: Int) {
    try {
        val text = item.text.text
        val response = withContext(Dispatchers.IO) {
            synthesizeResponse(AGTTSPointsUtils.isVipFreeEligible(text.length), text, item.toRequest())
        }
        activity.dismissLoading()
        val data = response.data
        val audioUrl = data?.audioUrl
        if ((response.code != 20000 && response.code != 0) || audioUrl.isNullOrEmpty()) {
            val errMsg = response.message.ifBlank { str(R.string.ag_tts_server_error) }
            Toaster.show(activity.getString(R.string.ag_tts_synthesis_failed_msg, errMsg))
            return
        }
        data?.remaining?.let { userIntegral.value = it }
        LL.d(TAG, "line $index synthesized: $audioUrl")
        currentAudioUrl.value = audioUrl
        currentAudioFilePath.value = audioUrl
        playAudio(audioUrl)
    } catch (e: Exception) {
        activity.dismissLoading()
        Toaster.show(activity.getString(R.string.ag_tts_net_request_error, e.message ?: ""))
    }
}

/**
 * 逐句合成并下载到本地文件（按顺序放入 out），任一句失败即停止并 onError(true)
 */
internal suspend fun AGTTSViewModel.synthesizeLines(
    lines: List<AGDialogueItemBean>,
    activity: AGBaseActivity,
    out: MutableList<File>,
    onError: (Boolean) -> Unit
) {
    lines.forEachIndexed { index, item ->
        try {
            val text = item.text.text
            val response = synthesizeResponse(AGTTSPointsUtils.isVipFreeEligible(text.length), text, item.toRequest())
            val audioUrl = response.data?.audioUrl
            if ((response.code != 20000 && response.code != 0) || audioUrl.isNullOrEmpty()) {
                LL.e(TAG, "line $index failed: ${response.message}")
                onError(true)
                return
            }
            val file = File(activity.cacheDir, "dialogue_part_${System.currentTimeMillis()}_$index.mp3")
            if (!downloadFileTo(audioUrl, file)) {
                onError(true)
                return
            }
            out.add(file)
        } catch (e: Exception) {
            LL.e(TAG, "line $index error: ${e.message}")
            onError(true)
            return
        }
    }
}
