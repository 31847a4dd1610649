package com.norbelia.total.bean

/**
 * AI 对话参数
 */
data class AGAiChatParams(
    val maxTokens: Int? = null,
    val temperature: Double? = null,
    val topP: Double? = null,
    val topK: Int? = null,
    val frequencyPenalty: Double? = null
)
