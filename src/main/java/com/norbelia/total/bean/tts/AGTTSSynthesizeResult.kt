package com.norbelia.total.bean.tts

/**
 * 语音合成结果：audioUrl 音频地址，remaining 剩余积分
 */
data class AGTTSSynthesizeResult(
    val audioUrl: String? = null,
    val remaining: Long? = null,
    val cost: Long? = null
)
