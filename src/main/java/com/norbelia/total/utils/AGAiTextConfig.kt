package com.norbelia.total.utils

/**
 * 内部统一 AI 文字改进配置
 * 由点击来源页面调用 [AGAiTextHelper.showOptimizeDialog] 时显式传入
 */
data class AGAiTextConfig(
    val title: String? = null,
    val defaultPrompt: String? = null,
    val presetChips: List<String>? = null,
    val allowModelSelect: Boolean = true,
    val showIntegral: Boolean = true,
)
