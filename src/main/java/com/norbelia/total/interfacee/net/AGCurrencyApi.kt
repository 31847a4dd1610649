/*
 * One GET returning currency names in a NetDataListResponse, not the NetDataResponse wrapper used
 * by most of these APIs.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.CurrencyName
import com.norbelia.total.bean.NetDataListResponse
import retrofit2.http.GET

interface AGCurrencyApi {

    @GET("/api/v1/admin/currency/queryCurrencyName")
    suspend fun index(): NetDataListResponse<CurrencyName>

}
