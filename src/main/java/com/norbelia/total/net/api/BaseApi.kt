/*
 * Hands out Retrofit service proxies outside dependency injection: each getter asks
 * AGNetModule.provideDefaultRetrofit for a Retrofit bound to ServerUrlConfig.ANGUO_BASE_URL and
 * calls create on it with the requested interface. Nothing is stored in this object, so every
 * call, including every read of the weather and v2UserAPi properties, yields a new proxy instance,
 * separate from the ones NetModule injects.
 */
package com.norbelia.total.net.api

import com.norbelia.total.interfacee.net.AGAiApi
import com.norbelia.total.interfacee.net.AGApi
import com.norbelia.total.interfacee.net.AGBottomApi
import com.norbelia.total.interfacee.net.AGIntegralApi
import com.norbelia.total.interfacee.net.AGLogApi
import com.norbelia.total.interfacee.net.AGUserApi
import com.norbelia.total.interfacee.net.AGVipApi
import com.norbelia.total.interfacee.net.AGWeatherApi
import com.norbelia.total.net.module.AGNetModule
import com.norbelia.total.net.retrofit.constant.ServerUrlConfig
import com.norbelia.total.utils.LL

/**
 * 基础API接口管理类
 * 提供对各种API服务的访问，支持模块化API管理
 */
object BaseApi {
    // ==================== 核心API服务 ====================

    fun getAGAPi(): AGApi {
        // Every getter here reads the same base URL constant, so a service that needs another host
        // needs its own Retrofit.
        val baseUrl = ServerUrlConfig.ANGUO_BASE_URL
        LL.d("AppModule", "创建API服务: ${AGApi::class.java.simpleName}, 使用基础URL: $baseUrl")
        return AGNetModule.provideDefaultRetrofit(baseUrl)
            .create(AGApi::class.java)
    }

    // ==================== 积分系统API ====================

    fun getAGIntegralApi(): AGIntegralApi {
        val baseUrl = ServerUrlConfig.ANGUO_BASE_URL
        LL.d("AppModule", "创建API服务: ${AGIntegralApi::class.java.simpleName}, 使用基础URL: $baseUrl")
        return AGNetModule.provideDefaultRetrofit(baseUrl)
            .create(AGIntegralApi::class.java)
    }

    // ==================== 天气服务API ====================

    fun getWeather(): AGWeatherApi {
        val baseUrl = ServerUrlConfig.ANGUO_BASE_URL
        LL.d("AppModule", "创建API服务: ${AGWeatherApi::class.java.simpleName}, 使用基础URL: $baseUrl")
        return AGNetModule.provideDefaultRetrofit(baseUrl)
            .create(AGWeatherApi::class.java)
    }

    // ==================== 用户相关API ====================

    fun getV2UserAPi(): AGUserApi {
        val baseUrl = ServerUrlConfig.ANGUO_BASE_URL
        LL.d("AppModule", "创建API服务: ${AGUserApi::class.java.simpleName}, 使用基础URL: $baseUrl")
        return AGNetModule.provideDefaultRetrofit(baseUrl)
            .create(AGUserApi::class.java)
    }

    // ==================== 日志服务API ====================

    fun getLogApi(): AGLogApi {
        val baseUrl = ServerUrlConfig.ANGUO_BASE_URL
        LL.d("AppModule", "创建API服务: ${AGLogApi::class.java.simpleName}, 使用基础URL: $baseUrl")
        return AGNetModule.provideDefaultRetrofit(baseUrl)
            .create(AGLogApi::class.java)
    }

    /**
     * Alias of getAGIntegralApi, so both names return an identically configured proxy.
     */
    fun getIntegralApi(): AGIntegralApi = getAGIntegralApi()

    /**
     * Renames the Java getter, because the default name getWeather would clash on the JVM with the
     * getWeather function above.
     */
    @get:JvmName("weatherApi")
    val weather: AGWeatherApi get() = getWeather()

    /**
     * Same clash avoidance: the default getter name getV2UserAPi already belongs to the function
     * above.
     */
    @get:JvmName("v2UserApi")
    val v2UserAPi: AGUserApi get() = getV2UserAPi()

    /**
     * These three build their proxies the same way as the getters above but skip the debug log
     * line.
     */
    fun getAiApi(): AGAiApi = AGNetModule.provideDefaultRetrofit(ServerUrlConfig.ANGUO_BASE_URL).create(AGAiApi::class.java)

    fun getVipApi(): AGVipApi = AGNetModule.provideDefaultRetrofit(ServerUrlConfig.ANGUO_BASE_URL).create(AGVipApi::class.java)

    fun getBottomApi(): AGBottomApi = AGNetModule.provideDefaultRetrofit(ServerUrlConfig.ANGUO_BASE_URL).create(AGBottomApi::class.java)
}
