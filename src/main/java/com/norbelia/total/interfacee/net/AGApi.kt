/*
 * Retrofit suspend endpoints for app-wide admin data: a market URL, every package name, and the
 * admin parameter set, either for a named package via package_name or for the current app. Every
 * path starts with a slash, so Retrofit resolves it from the base URL's host root.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.AGPackageNames
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.NetDataResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface AGApi {

    /**
     *  获取市场地址
     */

    @GET("/api/v2/market/url")
    suspend fun getMarketUrl(): NetDataResponse<String>

    /**
     * 获取所有的包名
     * GET /api/v1/admin/app/admin/allPackageName
     */
    @GET("/api/v1/admin/app/admin/allPackageName")
    suspend fun getAllPackAgeNames(): NetDataResponse<List<AGPackageNames>>

    // 获取某个项目的参数
    @GET("/api/v2/admin/other/params")
    suspend fun networkOtherParams(@Query("package_name") packageName: String): NetDataResponse<AdminParams>

    // 获取当前项目的后台参数
    @GET("/api/v2/admin/params")
    suspend fun netWorkParams(): NetDataResponse<AdminParams>
}
