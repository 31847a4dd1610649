/*
 * Retrofit suspend endpoints for user feedback: submit one, withdraw one by id, page through all
 * feedback, and page through or add conversation entries under a feedback id. Submission sends a
 * typed body with an explicit JSON Content-Type header, while createConversation relies on the
 * converter to set the type. Both list calls return NetPaginationResponse and take a page number.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.ConversationCreateRequest
import com.norbelia.total.bean.ConversationDto
import com.norbelia.total.bean.FeedbackDto
import com.norbelia.total.bean.FeedbackRequestBody
import com.norbelia.total.bean.NetPaginationResponse
import com.norbelia.total.bean.NetResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Kotlin fills default arguments before the call reaches Retrofit's proxy, so fetchAllFeedback(1)
 * still sends page=1&useNas=true.
 */
interface AGFeedBackApi {

    /**
     * 反馈
     * POST /api/v2/feedback
     */
    @Headers("Content-Type:application/json")
    @POST("/api/v2/feedback")
    suspend fun feedBack(@Body body: FeedbackRequestBody): NetResponse

    /**
     * 撤销自己的反馈
     * DELETE /api/v2/feedback/:id
     */
    @DELETE("/api/v2/feedback/{id}")
    suspend fun deleteFeedback(@Path("id") id: Int): NetResponse


    /**
     * 获取所有的反馈，包含列表
     * GET /api/v2/feedback/list
     */
    @GET("/api/v2/feedback/list")
    suspend fun fetchAllFeedback(
        @Query("page") page: Int,
        @Query("useNas") useNas: Boolean = true
    ): NetPaginationResponse<FeedbackDto>

    /**
     * 获取反馈的对话
     */
    @GET("/api/v2/feedback/conversations/{feedbackId}")
    suspend fun fetchConversations(
        @Path("feedbackId") feedbackId: Int,
        @Query("page") page: Int,
    ): NetPaginationResponse<ConversationDto>


    /**
     * 创建对话
     */
    @POST("/api/v2/feedback/conversations")
    suspend fun createConversation(
        @Body request: ConversationCreateRequest
    ): NetResponse

}
