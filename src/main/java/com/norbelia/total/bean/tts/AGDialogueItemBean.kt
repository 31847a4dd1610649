package com.norbelia.total.bean.tts

import androidx.compose.ui.text.input.TextFieldValue

/**
 * 剧本中的一行台词
 */
data class AGDialogueItemBean(
    val roleName: String = "",
    val timbre: AGTimbreBaseBean? = null,
    val text: TextFieldValue = TextFieldValue(""),
    val speed: Float = 0.0f,
    val volume: Float = 5.0f,
    val pauseDuration: Float = 0.0f
)
