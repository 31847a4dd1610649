/*
 * Reads daily weather from AGWeatherApi either with no location or for a latitude and longitude
 * passed as strings, and returns FreeWeather results as received.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.FreeWeather
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.interfacee.net.AGWeatherApi
import javax.inject.Inject

class AGWeatherRepository @Inject constructor(private val myAPi: AGWeatherApi) {

    /*
     * 获取天气数据
     */
    suspend fun getDailyWeather(): NetDataResponse<FreeWeather> {
        return myAPi.getDailyWeather()
    }


    /*
     * 获取天气数据
     */
    suspend fun getDailyWeatherByPosition(
        latitude: String,
        longitude: String
    ): NetDataResponse<FreeWeather> {
        return myAPi.getDailyWeatherByPosition(latitude, longitude)
    }
}
