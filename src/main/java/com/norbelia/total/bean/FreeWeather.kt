/*
 * Weather fields for one city, all kept as strings with empty defaults. Values such as tem must be
 * parsed before any arithmetic.
 */
package com.norbelia.total.bean

data class FreeWeather(
    val city: String = "",
    val update_time: String = "",
    val wea: String = "",
    val tem: String = "",
    val tem_day: String = "",
    val tem_night: String = "",
    val win: String = "",
    val win_speed: String = "",
    val win_meter: String = "",
    val air: String = "",
    val humidity: String = "",
    val pressure: String = ""
)
