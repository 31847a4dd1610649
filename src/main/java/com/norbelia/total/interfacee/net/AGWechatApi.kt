/*
 * Retrofit suspend endpoints for third-party login and binding, each routed by a loginType path
 * segment. loginOrGetInfo always sends all six credential fields as query parameters, whichever
 * provider loginType names, and returns a BindAndLoginBean; bind returns the same V2LoginData as
 * the other login calls.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.BindAndLoginBean
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.V2LoginData
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit URL-encodes the loginType value, so a slash inside it becomes %2F instead of adding a
 * path segment.
 */
interface AGWechatApi {

    /**
     * 第三方登录或者获取信息
     * POST /api/v2/{loginType}/thirdParty/loginOrGetInfo
     */
    @POST("/api/v2/{loginType}/thirdParty/loginOrGetInfo")
    suspend fun loginOrGetInfo(
        @Path("loginType") loginType: String,
        @Query("wechat_code") wechatCode: String,
        @Query("qq_openid") qqOpenid: String,
        @Query("qq_access_token") qqAccessToken: String,
        @Query("qq_app_id") qqAppId: String,
        @Query("phone_token") phoneToken: String,
        @Query("um_key") umKey: String
    ): NetDataResponse<BindAndLoginBean>

    /**
     * 绑定三方登陆
     * POST /api/v2/{loginType}/bind
     * Query
     * Openid
     * Unionid
     * Nickname
     * Image_url
     */
    @POST("/api/v2/{loginType}/bind")
    suspend fun bind(
        @Path("loginType") loginType: String,
        @Query("image_url") imageUrl: String,
        @Query("nickname") nickname: String,
        @Query("openid") openid: String,
        @Query("unionid") unionid: String
    ): NetDataResponse<V2LoginData>
}
