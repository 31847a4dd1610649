/*
 * Retrofit suspend endpoints for withdrawals: read the check data, bind an account, withdraw, and
 * page through withdrawal history. Binding and withdrawing send untyped HashMap bodies.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetPaginationResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.WithDrawCheck
import com.norbelia.total.bean.WithdrawHistory
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AGWithdrawApi {

    /**
     * 获取提现最低标准
     * GET /api/v2/withdraw/check
     */
    @GET("/api/v2/withdraw/check")
    suspend fun check(): NetDataResponse<WithDrawCheck>

    // 绑定账号 params map
    @POST("/api/v2/withdraw/bindV2")
    suspend fun bindAccount(@Body params: HashMap<String, Any>): NetResponse


    /**
     * Keys in the HashMap are not typed, so a missing or misspelled field is not caught at compile
     * time; HashMap's invariant value type keeps Retrofit free of a wildcard.
     */
    @POST("/api/v2/withdraw/withdrawV2")
    suspend fun withdraw(
        @Body params: HashMap<String, Any>
    ): NetResponse

    /**
     * 获取提现记录
     * GET /api/v2/withdraw/listV2
     */
    @GET("/api/v2/withdraw/listV2")
    suspend fun list(@Query("page") page: Int): NetPaginationResponse<WithdrawHistory>


}
