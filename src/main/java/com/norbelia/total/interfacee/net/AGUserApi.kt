package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * useNas defaults to true only for Kotlin callers that omit it; Retrofit always sends the value
 * passed. logout uses GET.
 */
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

}
