/*
 * Pages through the feedback list via AGFeedBackRepository.getFeedbackList, numbering pages from 1
 * and turning a non-20000 code or a thrown exception into LoadResult.Error.
 */
package com.norbelia.total.pagesource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.norbelia.total.bean.FeedbackDto
import com.norbelia.total.repository.AGFeedBackRepository

/**
 * 反馈列表分页
 */
class FeedBackListSource(private val repository: AGFeedBackRepository) : PagingSource<Int, FeedbackDto>() {

    /**
     * Null makes every refresh start again from page 1 rather than near the last viewed position.
     */
    override fun getRefreshKey(state: PagingState<Int, FeedbackDto>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FeedbackDto> = try {
        val page = params.key ?: 1
        val response = repository.getFeedbackList(page)
        if (response.code == 20000) {
            LoadResult.Page(response.data.list, if (page > 1) page - 1 else null, if (response.data.has_more == 1) page + 1 else null)
        } else {
            LoadResult.Error(Exception(response.message))
        }
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}
