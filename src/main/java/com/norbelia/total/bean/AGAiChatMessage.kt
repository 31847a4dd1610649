/*
 * Holds one chat message whose fields all default to null. The safe getters read role, content and
 * reasoning as empty strings, but imageUrls has no such getter.
 */
package com.norbelia.total.bean

/**
 * AI 对话中的一条消息
 */
data class AGAiChatMessage(
    val role: String? = null,
    val content: String? = null,
    val reasoning: String? = null,
    val imageUrls: List<String>? = null
) {
    val safeRole: String get() = role ?: ""
    val safeContent: String get() = content ?: ""
    val safeReasoning: String get() = reasoning ?: ""
}
