/*
 * Retrofit suspend endpoint that fetches the active banner list, wrapped in NetDataResponse.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.BannerBean
import com.norbelia.total.bean.NetDataResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface AGBannerApi {
    /**
     * 获取激活的广告列表
     * @param position 广告位置: home=首页
     * @param platform 平台: android
     */
    @GET("api/v2/banners")
    suspend fun getActiveBanners(
        @Query("position") position: String = "home",
        @Query("platform") platform: String = "android"
    ): NetDataResponse<List<BannerBean>>
}
