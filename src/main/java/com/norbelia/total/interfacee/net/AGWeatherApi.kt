/*
 * Fetches daily weather as a FreeWeather record, either without parameters or for a given
 * position.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.FreeWeather
import com.norbelia.total.bean.NetDataResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface AGWeatherApi {

    // 获取天气信息
    @GET("/api/v1/admin/app/weather/query")
    suspend fun getDailyWeather(): NetDataResponse<FreeWeather>


    /**
     * Coordinates go as Strings, so the caller sets the number format that reaches the query.
     */
    @GET("/api/v1/admin/app/weather/queryPosition")
    suspend fun getDailyWeatherByPosition(@Query("latitude") latitude: String, @Query("longitude") longitude: String): NetDataResponse<FreeWeather>
}
