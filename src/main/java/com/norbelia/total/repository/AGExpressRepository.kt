/*
 * Looks up shipment tracking by waybill number and carrier through AGExpressApi and returns the
 * Express result in NetDataResponse without further processing.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.Express
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.interfacee.net.AGExpressApi
import javax.inject.Inject

class AGExpressRepository @Inject constructor(private val myAPi: AGExpressApi) {

    /**
     * 物流 查询（只需要传递运单号和快递公司即可）
     */
    suspend fun getExpress(number: String, company: String): NetDataResponse<Express> {
        return myAPi.getExpress(number, company)
    }

}
