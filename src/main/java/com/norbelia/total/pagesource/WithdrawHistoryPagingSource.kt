/*
 * Pages through withdrawal records via AGWithdrawRepository.list, with the same page-number keys
 * and error mapping as the feedback sources.
 */
package com.norbelia.total.pagesource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.norbelia.total.bean.WithdrawHistory
import com.norbelia.total.repository.AGWithdrawRepository

/**
 * 提现记录分页
 */
class WithdrawHistoryPagingSource(private val repository: AGWithdrawRepository) : PagingSource<Int, WithdrawHistory>() {

    override fun getRefreshKey(state: PagingState<Int, WithdrawHistory>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, WithdrawHistory> = try {
        val page = params.key ?: 1
        val response = repository.list(page)
        if (response.code == 20000) {
            // A first load with has_more 1 yields prevKey null and nextKey 2, and any other
            // has_more value ends the list.
            LoadResult.Page(response.data.list, if (page > 1) page - 1 else null, if (response.data.has_more == 1) page + 1 else null)
        } else {
            LoadResult.Error(Exception(response.message))
        }
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}
