/*
 * Retrofit suspend calls that list entries, list the activities under an entry code, and request a
 * link for one activity; every result arrives wrapped in NetDataResponse.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.JutuikeActivityResponse
import com.norbelia.total.bean.JutuikeEntry
import com.norbelia.total.bean.JutuikeLink
import com.norbelia.total.bean.NetDataResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AGJutuikeApi {

    /**
     * 获取开启的活动列表
     * @param entryCode 活动标识
     */
    @GET("api/v2/jutuike/activities")
    suspend fun getActivities(@Query("entry_code") entryCode: String): NetDataResponse<JutuikeActivityResponse>

    /**
     * 获取活动链接
     * @param actId activityId
     * @param sid 活动标识
     */
    @POST("api/v2/jutuike/link")
    suspend fun getLink(
        @Query("act_id") actId: Int,
        @Query("sid") sid: String,
        @Query("mobile") mobile: String = ""
    ): NetDataResponse<JutuikeLink>

    /**
     * 获取全部入口
     */
    @GET("api/v2/jutuike/entries")
    suspend fun getEntries(): NetDataResponse<List<JutuikeEntry>>
}
