/*
 * Account endpoints on relative paths: delete the account, set, change or recover the password,
 * modify email or phone, and check whether a phone exists. The set, change, recover and modify
 * calls each send a Map of Strings as the request body.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.PhoneExist
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * 账号和安全相关
 */
interface AccountAndSafeApi {

    /**
     * 删除账号
     */
    @DELETE("api/v2/deleteAccount")
    suspend fun deleteAccount(): NetResponse

    /**
     * The map's keys are not typed here; String values are final, so Kotlin emits no wildcard for
     * Retrofit to reject.
     */
    @PUT("api/v2/setPassword")
    suspend fun setPwd(@Body params: Map<String, String>): NetResponse

    @PUT("api/v2/changePassword")
    suspend fun changePassword(@Body params: Map<String, String>): NetResponse

    @POST("api/v2/forgetPassword")
    suspend fun forgetPassword(@Body params: Map<String, String>): NetResponse

    @PUT("api/v2/modifyEmail")
    suspend fun modifyEmail(@Body params: Map<String, String>): NetResponse

    @GET("api/v2/checkPhoneExist")
    suspend fun checkPhoneExist(@Query("phone") phone: String): NetDataResponse<PhoneExist?>

    @PUT("api/v2/modifyPhone")
    suspend fun modifyPhone(@Body params: Map<String, String>): NetResponse
}
