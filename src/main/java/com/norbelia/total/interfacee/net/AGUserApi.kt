/*
 * Retrofit suspend endpoints for the user account: profile and avatar (both with useNas defaulting
 * to true), logout, email codes, registration by phone or email, password login and email reset,
 * email binding, and WeChat service-account bind status and QR code. Sign-up, login and code calls
 * are form-encoded posts; avatar change sends qiniu_key as a query parameter on a PUT.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.V2LoginData
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface AGUserApi {

    /**
     * 获取用户信息
     * GET /api/v2/userInfo
     * Query
     * useNas 是否可以使用 NAS
     */
    @GET("/api/v2/userInfo")
    suspend fun userInfo(@Query("useNas") useNas: Boolean = true): NetDataResponse<AGV2UserInfo>

    // 退出登录
    @GET("/api/v2/logout")
    suspend fun logout(): NetResponse

    /**
     * 更改头像
     * PUT /api/v2/changeAvatar
     * Query
     * qiniu_key 七牛的头像地址
     * useNas 是否可以使用 NAS
     */
    @PUT("/api/v2/changeAvatar")
    suspend fun changeKey(
        @Query("qiniu_key") qiniuKey: String,
        @Query("useNas") useNas: Boolean = true
    ): NetResponse


    // 发送邮箱验证码，type 为用途
    @FormUrlEncoded
    @POST("/api/v2/email/sendCode")
    suspend fun sendEmailCode(@Field("email") email: String, @Field("type") type: String): NetResponse

    /**
     * Every field is a non-null String, so all five, invite_code included, are always encoded into
     * the form.
     */
    @FormUrlEncoded
    @POST("/api/v2/register/phone")
    suspend fun registerByPhone(
        @Field("phone") phone: String,
        @Field("password") password: String,
        @Field("code") code: String,
        @Field("area_code") areaCode: String,
        @Field("invite_code") inviteCode: String
    ): NetResponse

    /**
     * Same shape as registerByPhone without area_code, so four form fields.
     */
    @FormUrlEncoded
    @POST("/api/v2/register/email")
    suspend fun registerByEmail(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("code") code: String,
        @Field("invite_code") inviteCode: String
    ): NetResponse

    // 账号（邮箱或手机号）密码登录
    @FormUrlEncoded
    @POST("/api/v2/login/password")
    suspend fun loginByEmail(
        @Field("account") account: String,
        @Field("password") password: String
    ): NetDataResponse<V2LoginData>

    /**
     * Differs from forgetPassword in AccountAndSafeApi, which sends a string map body to a
     * relative path; here email, new password and code go as form fields.
     */
    @FormUrlEncoded
    @POST("/api/v2/forgetPassword/email")
    suspend fun forgetPasswordByEmail(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("code") code: String
    ): NetResponse

    /**
     * Two form fields, returning only a NetResponse without typed data.
     */
    @FormUrlEncoded
    @POST("/api/v2/bindEmail")
    suspend fun bindEmail(@Field("email") email: String, @Field("code") code: String): NetResponse

    // 微信服务号绑定
    @GET("/api/v2/wechatMp/bindStatus")
    suspend fun getWeChatMPBindStatus(): NetDataResponse<AGWeChatMPBindStatusData>

    @GET("/api/v2/wechatMp/qrcode")
    suspend fun getWeChatMPBindQRCode(): NetDataResponse<AGWeChatMPQRCodeData>
}
