package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.V2LoginData
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AGBottomApi {

    /**
     * These paths lack a leading slash, so Retrofit appends them to the base URL's path. The
     * fields go in a form-encoded body.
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

}
