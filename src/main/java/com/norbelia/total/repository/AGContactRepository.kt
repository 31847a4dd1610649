/*
 * Passes an app id to AGContactApi and returns the customer service contact details it reports,
 * wrapped in NetDataResponse.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.QQWechat
import com.norbelia.total.interfacee.net.AGContactApi
import javax.inject.Inject

class AGContactRepository @Inject constructor(private val myAPi: AGContactApi) {

    /*
     * 查询客服联系方式
     */
    suspend fun getQQAndWechat(appId: String): NetDataResponse<QQWechat> {
        return myAPi.getQQAndWechat(appId)
    }

}
