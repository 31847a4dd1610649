/*
 * Exposes a paged flow of withdrawal history records for the UI. The Pager builds a new
 * WithdrawHistoryPagingSource over the withdraw repository each time paging needs a source.
 */
package com.norbelia.total.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.norbelia.total.pagesource.WithdrawHistoryPagingSource
import com.norbelia.total.repository.AGIntegralRepository
import com.norbelia.total.repository.AGWithdrawRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AGWithdrawHistoryViewModel @Inject constructor(
    val mAGIntegralRepository: AGIntegralRepository,
    val mAGWithdrawRepository: AGWithdrawRepository,
) : BaseNetViewModel() {
    /**
     * Loads 20 items per page and keeps at most 100 in memory. cachedIn shares the loaded pages
     * until the ViewModel is cleared.
     */
    val historyPagingSource = Pager(
        PagingConfig(
            pageSize = 20,
            enablePlaceholders = false,
            maxSize = 100
        ),
        pagingSourceFactory = {
            WithdrawHistoryPagingSource(mAGWithdrawRepository)
        }
    ).flow.cachedIn(viewModelScope)

}
