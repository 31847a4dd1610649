/*
 * Request body for a chat call: session, message history, model, streaming on by default, and
 * sampling settings left null when unset.
 */
package com.norbelia.total.bean

data class AGAiChatRequest(
    val sessionId: Long? = null,
    val messages: List<AGAiChatMessage> = emptyList(),
    val model: String = "",
    val stream: Boolean = true,
    val maxTokens: Int? = null,
    val temperature: Double? = null,
    val topP: Double? = null,
    val topK: Int? = null,
    val frequencyPenalty: Double? = null
)
