/*
 * Retrofit suspend endpoints for points: the total info, paged history, adding or deducting a
 * fraction under a subject, a merge call, and creating a paid points order. All paths here are
 * relative, so Retrofit appends them to the base URL's path.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.bean.IntegralHistory
import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * In createIntegralOrder, a null appName, payAppId or subject is left out of the URL by Retrofit,
 * and money is sent via its string form, so 6.0 goes out as money=6.0.
 */
interface AGIntegralApi {


    /********************* 积分 相关 start *********************/

    /**
     * 获得积分排名
     * GET /api/v2/integral/getInfo
     */
    @GET("api/v2/integral/getInfo")
    suspend fun integralRank(): NetDataResponse<IntegralTotal>

    /**
     * Takes no input and its NetResponse carries no typed data.
     */
    @GET("api/v2/integral/merge2V2")
    suspend fun merge2V2(): NetResponse

    /**
     * 积分历史记录分页查询
     */
    @GET("api/v2/integral/historyList")
    suspend fun integralHistoryList(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): NetDataResponse<List<IntegralHistory>>

    /********************* 积分 相关 end *********************/

    /********************* 天天单词 相关 start *********************/
    /**
     * 增加积分
     * POST /api/v2/integral/addIntegral
     */
    @POST("api/v2/integral/addIntegral")
    suspend fun integralAdd(
        @Query("fraction") fraction: Long,
        @Query("subject") subject: String
    ): NetResponse


    /**
     * 扣减积分
     * POST /api/v2/integral/reduceIntegral
     */
    @POST("api/v2/integral/reduceIntegral")
    suspend fun integralReduce(
        @Query("fraction") fraction: Long,
        @Query("subject") subject: String
    ): NetResponse

    /********************* 天天单词 相关 end *********************/

    @POST("api/v2/integral/createOrder")
    suspend fun createIntegralOrder(
        @Query("app_name") appName: String?,
        @Query("integral") integral: Long,
        @Query("type") type: String,
        @Query("pay_app_id") payAppId: String?,
        @Query("money") money: Double,
        @Query("subject") subject: String?,
        @Query("method") method: String
    ): NetDataResponse<CourseSkuCodeDetail>
}
