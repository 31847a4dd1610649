/*
 * Retrofit suspend calls that bind an invite code and read invite info.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.InviteBindResult
import com.norbelia.total.bean.InviteInfoData
import com.norbelia.total.bean.NetDataResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface AGInviteApi {

    /**
     * Form encoding sends invite_code in the request body, and the leading slash makes Retrofit
     * resolve the path from the host root.
     */
    @FormUrlEncoded
    @POST("/api/v2/invite/bind")
    suspend fun bindInvite(@Field("invite_code") inviteCode: String): NetDataResponse<InviteBindResult>

    @GET("/api/v2/invite/info")
    suspend fun getInviteInfo(): NetDataResponse<InviteInfoData>

}
