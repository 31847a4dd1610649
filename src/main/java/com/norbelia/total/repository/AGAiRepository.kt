/*
 * A singleton that forwards AI chat calls to AGAiApi unchanged. It covers streamed chat, model
 * listing, paged session and message queries, and session create, rename and delete. It holds no
 * state of its own, and each result is whatever the matching api method returns.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.AGAiChatRequest
import com.norbelia.total.interfacee.net.AGAiApi

import javax.inject.Inject
import javax.inject.Singleton

/**
 * AI问答数据源，处理网络请求
 */
@Singleton
class AGAiRepository @Inject constructor(
    private val api: AGAiApi
) {

    suspend fun chatStream(request: AGAiChatRequest) = api.chatStream(request)

    suspend fun getModels() = api.getModels()

    /**
     * Defaults to page 1 with 20 sessions per page, while session messages default to 50 per page.
     */
    suspend fun getSessions(page: Int = 1, pageSize: Int = 20) = api.getSessions(page, pageSize)

    suspend fun getSessionMessages(sessionId: Long, page: Int = 1, pageSize: Int = 50) =
        api.getSessionMessages(sessionId, page, pageSize)

    /**
     * Both keys are always sent, and each defaults to an empty string when the caller omits it.
     */
    suspend fun createSession(title: String = "", model: String = "") =
        api.createSession(mapOf("title" to title, "model" to model))

    suspend fun updateSessionTitle(sessionId: Long, title: String) =
        api.updateSessionTitle(sessionId, mapOf("title" to title))

    suspend fun deleteSession(sessionId: Long) = api.deleteSession(sessionId)
}
