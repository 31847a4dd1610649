/*
 * One suspend GET that fetches the QQ and WeChat contact record for the package given as the
 * package_name query parameter.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.QQWechat
import retrofit2.http.GET
import retrofit2.http.Query

interface AGContactApi {

    @GET("/api/v1/admin/app/contact/getWechatAndQQ")
    suspend fun getQQAndWechat(@Query("package_name") packageName: String): NetDataResponse<QQWechat>

}
