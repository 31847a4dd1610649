package com.norbelia.total.bean.tts

/**
 * 音色
 */
data class AGTimbreBaseBean(
    val id: Int = 0,
    val timbreId: Long = 0,
    val name: String = "",
    val scene: String = "",
    val gender: String = "",
    val previewUrl: String? = null,
    val emotions: String = "",
    val rate: String = "",
    val timbreType: String = "",
    val language: String = "",
    var timbreName: String = "",
    var currentRate: String? = null,
    var currentEmotions: String? = null
)
