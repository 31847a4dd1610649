/*
 * Looks up an Express record through one suspend GET, passing shipper_code and logistic_code as
 * query parameters.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.Express
import com.norbelia.total.bean.NetDataResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface AGExpressApi {

    @GET("/api/v2/express/getExpress")
    suspend fun getExpress(
        @Query("shipper_code") shipperCode: String,
        @Query("logistic_code") logisticCode: String
    ): NetDataResponse<Express>


}
