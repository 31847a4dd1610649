package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetResponse
import retrofit2.http.DELETE

/**
 * 账号和安全相关
 */
interface AccountAndSafeApi {

    /**
     * 删除账号
     */
    @DELETE("api/v2/deleteAccount")
    suspend fun deleteAccount(): NetResponse
}
