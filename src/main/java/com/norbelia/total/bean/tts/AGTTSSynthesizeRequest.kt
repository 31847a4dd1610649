/*
 * Immutable synthesis request: text, integer voice type, speed and volume, all required without
 * defaults.
 */
package com.norbelia.total.bean.tts

data class AGTTSSynthesizeRequest(
    val text: String,
    val voiceType: Int,
    val speed: Float,
    val volume: Float
)
