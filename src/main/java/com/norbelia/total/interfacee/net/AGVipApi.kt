/*
 * Retrofit suspend endpoints for VIP status: claim and check a one-day trial, create a paid VIP
 * order, exchange points for a VIP level, and read or consume the free trial quota. In
 * createVipOrder every String parameter is nullable and Retrofit omits a null one from the URL,
 * while money, a Double, is always sent.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.bean.HuaweiOneDayVip
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.TrialQuotaSnapshot
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AGVipApi {

    /**
     * A POST with no parameters and no body, returning an untyped NetResponse.
     */
    @POST("api/v2/vip/getOneDayVipByTryOut")
    suspend fun getOneDayVipByTryOut(
    ): NetResponse


    /**
     * 检查是否获得了vip
     * GET /api/v2/vip/isGetOneDayVipV2
     */
    @GET("api/v2/vip/isGetOneDayVipV2")
    suspend fun isGetOneDayVip(): NetDataResponse<HuaweiOneDayVip>


    /**
     * 购买vip
     * POST /api/v2/vip/createOrder
     */
    @POST("/api/v2/vip/createOrder")
    suspend fun createVipOrder(
        @Query("app_name") appName: String?,
        @Query("level") level: String?,
        @Query("type") type: String?,
        @Query("pay_app_id") payAppId: String?,
        @Query("money") money: Double,
        @Query("subject") subject: String?,
        @Query("method") method: String?
    ): NetDataResponse<CourseSkuCodeDetail>


    /**
     * 通过积分兑换vip
     */
    @POST("api/v2/vip/integralExchangeVip")
    suspend fun integralExchangeVip(
        @Query("app_name") appName: String,
        @Query("subject") subject: String,
        @Query("level") level: Int
    ): NetResponse


    // 免费试用次数
    @GET("api/v2/vip/trialQuota")
    suspend fun getTrialQuota(): NetDataResponse<TrialQuotaSnapshot?>

    /**
     * Returns the same nullable TrialQuotaSnapshot data type as getTrialQuota, so both calls hand
     * back the quota in one shape.
     */
    @FormUrlEncoded
    @POST("api/v2/vip/trialQuota/consume")
    suspend fun consumeTrialQuota(@Field("subject") subject: String): NetDataResponse<TrialQuotaSnapshot?>
}
