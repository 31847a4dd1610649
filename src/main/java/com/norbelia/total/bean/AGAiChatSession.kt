/*
 * Shapes for chat sessions and their stored history. A session's created_at and updated_at stay
 * raw strings. A history message's imageUrls is a String, not a List like in AGAiChatMessage, so
 * it must be parsed before use.
 */
package com.norbelia.total.bean

data class AGAiChatSession(
    val id: Long = 0,
    val title: String = "",
    val model: String = "",
    val created_at: String = "",
    val updated_at: String = ""
)

/**
 * 会话分页结果
 */
data class AGAiSessionPage(
    val list: List<AGAiChatSession>? = null,
    val total: Long = 0
)

/**
 * 会话中的历史消息，imageUrls 为 JSON 数组文本
 */
data class AGAiSessionMessage(
    val role: String = "",
    val content: String = "",
    val reasoningContent: String? = null,
    val imageUrls: String? = null
)

data class AGAiSessionMessagePage(
    val list: List<AGAiSessionMessage>? = null,
    val total: Long = 0
)
