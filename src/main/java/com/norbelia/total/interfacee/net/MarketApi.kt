/*
 * Lists apps with one GET whose query parameters come from a HashMap, one per entry, and returns
 * AdminParams in a NetDataListResponse.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.NetDataListResponse
import java.util.HashMap
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.QueryMap

interface MarketApi {

    /**
     * 获取自己的App
     * GET /api/v1/admin/app/list
     *
     */
    @GET("/api/v1/admin/app/list")
    @Headers("Content-Type: application/json;charset=UTF-8")
    suspend fun getDevelopOtherApps(@QueryMap params: HashMap<String, Any>): NetDataListResponse<AdminParams>

}
