package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.tts.AGTTSSynthesizeRequest
import com.norbelia.total.bean.tts.AGTTSSynthesizeResult
import com.norbelia.total.bean.tts.AGTimbreBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 语音合成接口（Go 后端）
 */
interface AGTTSApi {

    // 音色列表
    @GET("/api/v1/tts/timbres")
    suspend fun getTimbreList(@Query("type") type: Int): NetDataResponse<AGTimbreBean?>

    // 合成，free 表示按会员免费额度合成
    @POST("/api/v1/tts/synthesize")
    suspend fun synthesize(
        @Query("free") isFree: Boolean,
        @Body request: AGTTSSynthesizeRequest
    ): NetDataResponse<AGTTSSynthesizeResult?>
}
