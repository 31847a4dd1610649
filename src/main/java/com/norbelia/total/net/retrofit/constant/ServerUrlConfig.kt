/*
 * Derives every backend address from one root, which is read from a system property on each access
 * and falls back to the default when blank, then normalised to end with a slash. Values captured
 * elsewhere, such as injected strings, keep the root they saw.
 */
package com.norbelia.total.net.retrofit.constant

/**
 * 服务端地址配置
 * 所有地址都指向本机的服务：系统属性 "norbelia.server.url" 有值时用它，否则用 http://localhost:8080/
 */
object ServerUrlConfig {

    private const val SERVER_URL_PROPERTY = "norbelia.server.url"
    private const val DEFAULT_SERVER_URL = "http://localhost:8080/"

    /** 服务端根地址（带结尾斜杠），每次读取属性，测试可在运行时改端口 */
    val serverUrl: String
        get() = System.getProperty(SERVER_URL_PROPERTY)?.takeIf { it.isNotBlank() }
            ?.let { if (it.endsWith("/")) it else "$it/" } ?: DEFAULT_SERVER_URL

    /** 主接口地址（不带结尾斜杠，调用方拼接 "/api/..."） */
    val ANGUO_BASE_URL: String
        get() = serverUrl.trimEnd('/')

    /** Go 后端地址（统计、TTS） */
    @get:JvmName("overrideGoBaseUrl")
    val overrideGoBaseUrl: String
        get() = serverUrl

    /**
     * Plain function form of overrideGoBaseUrl, used by AGNetModule's Go provider.
     */
    fun getOverrideGoBaseUrl(): String = overrideGoBaseUrl

    /** 旧 PHP 接口地址（passport 域名） */
    val PHP_BASE_URL: String
        get() = serverUrl
}
