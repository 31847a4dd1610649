/*
 * Retrofit endpoints for AI chat: a streamed chat call, model listing, paged reads of sessions and
 * their messages, and session create, rename and delete. All are suspend functions, so callers use
 * coroutines. Because of @Streaming, the chat call's raw Response body is not buffered, and the
 * caller reads it as it arrives and closes it.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.AGAiChatRequest
import com.norbelia.total.bean.AGAiChatSession
import com.norbelia.total.bean.AGAiModel
import com.norbelia.total.bean.AGAiSessionMessagePage
import com.norbelia.total.bean.AGAiSessionPage
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * AI 对话接口
 */
interface AGAiApi {

    // 流式对话（SSE）
    @Streaming
    @POST("/api/v2/ai/chat/stream")
    suspend fun chatStream(@Body request: AGAiChatRequest): Response<ResponseBody>

    @GET("/api/v2/ai/models")
    suspend fun getModels(): NetDataResponse<List<AGAiModel>?>

    @GET("/api/v2/ai/sessions")
    suspend fun getSessions(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): NetDataResponse<AGAiSessionPage?>

    /**
     * Messages of one session, paged like the session list; sessionId fills the {id} path segment.
     */
    @GET("/api/v2/ai/sessions/{id}/messages")
    suspend fun getSessionMessages(
        @Path("id") sessionId: Long,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): NetDataResponse<AGAiSessionMessagePage?>

    /**
     * The map is sent as the request body, with keys chosen by the caller.
     */
    @POST("/api/v2/ai/sessions")
    suspend fun createSession(@Body body: Map<String, String>): NetDataResponse<AGAiChatSession?>

    /**
     * Like create, the new title goes in a string map. This call and delete return only the plain
     * NetResponse, with no data.
     */
    @PUT("/api/v2/ai/sessions/{id}")
    suspend fun updateSessionTitle(@Path("id") sessionId: Long, @Body body: Map<String, String>): NetResponse

    @DELETE("/api/v2/ai/sessions/{id}")
    suspend fun deleteSession(@Path("id") sessionId: Long): NetResponse
}
