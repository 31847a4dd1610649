/*
 * Fetches the currency list from AGCurrencyApi in a single call and returns the list response
 * exactly as received.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.CurrencyName
import com.norbelia.total.bean.NetDataListResponse
import com.norbelia.total.interfacee.net.AGCurrencyApi
import javax.inject.Inject

class AGCurrencyRepository @Inject constructor(private val myAPi: AGCurrencyApi) {

    /*
     * 获取币种
     */
    suspend fun index(): NetDataListResponse<CurrencyName> {
        return myAPi.index()
    }

}
