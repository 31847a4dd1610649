/*
 * Thin pass-through from AGWithdrawApi: each suspend call returns the API's response unchanged and
 * catches nothing, so failures reach the caller.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetPaginationResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.WithDrawCheck
import com.norbelia.total.bean.WithdrawHistory
import com.norbelia.total.interfacee.net.AGWithdrawApi
import javax.inject.Inject

class AGWithdrawRepository @Inject constructor(private val myAPi: AGWithdrawApi) {

    suspend fun check(): NetDataResponse<WithDrawCheck> = myAPi.check()

    suspend fun bindAccount(params: HashMap<String, Any>): NetResponse = myAPi.bindAccount(params)

    suspend fun withdraw(params: HashMap<String, Any>): NetResponse = myAPi.withdraw(params)

    /**
     * Used by WithdrawHistoryPagingSource, which catches the exceptions this lets through.
     */
    suspend fun list(page: Int): NetPaginationResponse<WithdrawHistory> = myAPi.list(page)
}
