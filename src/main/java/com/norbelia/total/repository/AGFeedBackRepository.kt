/*
 * Forwards feedback and conversation requests to AGFeedBackApi: creating and deleting feedback,
 * listing it page by page, and listing or creating conversations. Each method returns the API
 * response as is, and list results come back in NetPaginationResponse.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.ConversationCreateRequest
import com.norbelia.total.bean.ConversationDto
import com.norbelia.total.bean.FeedbackDto
import com.norbelia.total.bean.FeedbackRequestBody
import com.norbelia.total.bean.NetPaginationResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.interfacee.net.AGFeedBackApi
import javax.inject.Inject
import retrofit2.http.Body

class AGFeedBackRepository @Inject constructor(private val myAPi: AGFeedBackApi) {

    /*
     * 创建反馈【纯文字/文字-带图片】
     */
    suspend fun feedBack(@Body body: FeedbackRequestBody): NetResponse {
        return myAPi.feedBack(body)
    }

    /*
     * 获取全部反馈
     */
    suspend fun getFeedbackList(page: Int): NetPaginationResponse<FeedbackDto> {
        // Maps to fetchAllFeedback with only a page number, so the page size is whatever the API
        // applies, unlike fetchConversations, which sends pageSize.
        return myAPi.fetchAllFeedback(page)
    }

    /*
     * 获取会话列表
     */
    suspend fun fetchConversations(
        page: Int,
        pageSize: Int
    ): NetPaginationResponse<ConversationDto> {
        return myAPi.fetchConversations(page, pageSize)
    }

    /*
     * 创建会话
     */
    suspend fun createConversation(body: ConversationCreateRequest): NetResponse {
        return myAPi.createConversation(body)
    }

    /*
     * 删除反馈
     */
    suspend fun deleteFeedback(id: Int): NetResponse {
        return myAPi.deleteFeedback(id)
    }

}
