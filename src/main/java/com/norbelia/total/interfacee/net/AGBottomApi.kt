/*
 * Retrofit suspend endpoints for SMS codes, phone login and binding, and a scan session identified
 * by a ticket. Most calls are form-encoded posts; the scan check is the only GET and takes the
 * ticket as a query parameter. Paths mix relative and slash-rooted forms, which Retrofit resolves
 * differently against the base URL.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.AppScanCheck
import com.norbelia.total.bean.AppScanReport
import com.norbelia.total.bean.AppScanSession
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.SmsSendResult
import com.norbelia.total.bean.V2LoginData
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AGBottomApi {

    /**
     * Overloads the getSms below; a call with four Strings binds here and returns a bare
     * NetResponse, while getSms(phone, areaCode, type) with three arguments binds to the other
     * overload with force_sms defaulted to false.
     */
    @FormUrlEncoded
    @POST("api/v1/sms/sendSms")
    suspend fun getSms(
        @Field("phone") phone: String,
        @Field("package_name") packageName: String,
        @Field("device_unique_id") deviceUniqueId: String,
        @Field("area_code") areaCode: String,
    ): NetResponse

    @FormUrlEncoded
    @POST("api/v2/login")
    suspend fun login(
        @Field("phone_number") phoneNumber: String,
        @Field("code") code: String,
        @Field("area_code") areaCode: String
    ): NetDataResponse<V2LoginData>


    // 按用途发送验证码（可能经服务号下发）
    @FormUrlEncoded
    @POST("api/v1/sms/sendSms")
    suspend fun getSms(
        @Field("phone") phone: String,
        @Field("area_code") areaCode: String,
        @Field("type") type: String,
        @Field("force_sms") forceSms: Boolean = false
    ): NetDataResponse<SmsSendResult?>

    /**
     * Unlike login, this path begins with a slash, so Retrofit drops any path on the base URL and
     * resolves from its host root.
     */
    @FormUrlEncoded
    @POST("/api/v2/bindPhone")
    suspend fun bindPhone(
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("area_code") areaCode: String
    ): NetResponse

    // 扫码登录
    @FormUrlEncoded
    @POST("api/v2/scan/session/create")
    suspend fun createAppScanSession(
        @Field("client_type") clientType: String,
        @Field("app_key") appKey: String,
        @Field("app_name") appName: String
    ): NetDataResponse<AppScanSession?>

    @GET("api/v2/scan/session/check")
    suspend fun checkAppScanSession(@Query("ticket") ticket: String): NetDataResponse<AppScanCheck?>

    /**
     * Sends the ticket as a form field, as confirm and cancel do.
     */
    @FormUrlEncoded
    @POST("api/v2/scan/session/report")
    suspend fun reportAppScanned(
        @Field("ticket") ticket: String,
        @Field("device_name") deviceName: String,
        @Field("app_id") appId: String,
        @Field("app_name") appName: String
    ): NetDataResponse<AppScanReport?>

    @FormUrlEncoded
    @POST("api/v2/scan/session/confirm")
    suspend fun confirmAppScan(@Field("ticket") ticket: String): NetResponse

    @FormUrlEncoded
    @POST("api/v2/scan/session/cancel")
    suspend fun cancelAppScan(@Field("ticket") ticket: String): NetResponse
}
