/*
 * Declares the Retrofit endpoints for sending feedback, fetching ad network parameters and
 * fetching daily weather, each returning an RxJava Observable of a Response wrapper that
 * AGApiUseCase unwraps.
 */
package com.norbelia.total.net.retrofit.remote

import com.norbelia.total.bean.AnguoAdParams
import com.norbelia.total.bean.FreeWeather
import com.norbelia.total.net.retrofit.response.Response

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface AGApiService {
    /**
     * All three endpoints carry the same Domain-Name header; the POST ones send their parameters
     * as form fields named by each Field annotation.
     */
    @Headers("Domain-Name: Domain-passport")
    @FormUrlEncoded
    @POST("/app/lib/v2/feedback/feed_back.php")
    fun feedBack(
        @Field("package_name") package_name: String,
        @Field("content") content: String,
        @Field("contact") contact: String,
        @Field("app_name") app_name: String,
        @Field("model") model: String,
        @Field("app_version") app_version: String,
        @Field("android_version") android_version: String
    ): Observable<Response<Any>>

    @Headers("Domain-Name: Domain-passport")
    @FormUrlEncoded
    @POST("/app/ad/v4/network_params.php")
    fun netWorkParams(
        @Field("package_name") package_name: String,
        @Field("market_type") market_type: String
    ): Observable<Response<AnguoAdParams>>


    /**
     * Sends no query parameters.
     */
    @Headers("Domain-Name: Domain-passport")
    @GET("/app/lib/v3/weather/index.php")
    fun getDailyWeather():
            Observable<Response<FreeWeather>>
}
