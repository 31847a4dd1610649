/*
 * Paging source that loads one feedback thread page by page from AGFeedBackRepository. It maps
 * each response to a page or an error result, and it also turns a thrown exception into an error
 * result.
 */
package com.norbelia.total.pagesource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.norbelia.total.bean.ConversationDto
import com.norbelia.total.repository.AGFeedBackRepository

/**
 * 某条反馈的对话分页
 */
class ConversionListSource(
    private val feedbackId: Int,
    private val repository: AGFeedBackRepository
) : PagingSource<Int, ConversationDto>() {

    override fun getRefreshKey(state: PagingState<Int, ConversationDto>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ConversationDto> = try {
        val page = params.key ?: 1
        // 仓库的 fetchConversations 按位置把参数交给接口 (feedbackId, page)
        val response = repository.fetchConversations(feedbackId, page)
        if (response.code == 20000) {
            // Keys are page numbers starting at 1: page 3 with has_more 0 gives prevKey 2 and
            // nextKey null, which ends appending.
            LoadResult.Page(response.data.list, if (page > 1) page - 1 else null, if (response.data.has_more == 1) page + 1 else null)
        } else {
            LoadResult.Error(Exception(response.message))
        }
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}
