/*
 * Passes app-level lookups to AGApi: launch parameters, parameters by key, all known package names
 * and the market URL. Every method takes its result straight from the API, with no caching.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.AGPackageNames
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.interfacee.net.AGApi
import javax.inject.Inject

class AGRepository @Inject constructor(
    private val myAPi: AGApi

) {
    /*
     * 记录启动数据
     */
    suspend fun getNetWorkParams(): NetDataResponse<AdminParams> {
        return myAPi.netWorkParams()
    }

    /*
     * 获取其他数据
     */
    suspend fun networkOtherParams(
        key: String
    ): NetDataResponse<AdminParams> {
        // key selects which parameter set is requested and is sent unchanged.
        return myAPi.networkOtherParams(key)
    }


    /*
     * 所有存在的应用的包名
     */
    suspend fun getAllPackAgeNames(): NetDataResponse<List<AGPackageNames>> {
        return myAPi.getAllPackAgeNames()
    }


    suspend fun getMarketUrl(): NetDataResponse<String> {
        return myAPi.getMarketUrl()
    }

}
