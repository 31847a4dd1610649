package com.norbelia.total.utils

/**
 * AI 图片识别配置，由调用页面传给 [AGAiImageHelper.showImageToTextDialog]（与 [AGAiTextConfig] 对应）
 */
data class AGAiImageConfig(
    val title: String? = null,
    val defaultPrompt: String? = null,
    val presetChips: List<String>? = null,
    val allowModelSelect: Boolean = true,
    val showIntegral: Boolean = true,
)
