/*
 * Forwards shipping address calls to AGReceiptApi: create or update, delete, list for the app,
 * read the default, and attach an address to an order. Every response comes back unchanged.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.Receipt
import com.norbelia.total.interfacee.net.AGReceiptApi
import javax.inject.Inject

class AGReceiptRepository @Inject constructor(private val myAPi: AGReceiptApi) {

    /**
     * 新建修改收货地址
     */
    suspend fun receiptAddUpdate(
        name: String,
        phone: String,
        homeContent: String,
        type: Int,
        app_id: String,
        receiptId: Long
    ): NetDataResponse<Receipt> {
        // This method has no branch; whether a call creates or updates an address is left to the
        // API, which receives receiptId along with the other fields.
        return myAPi.receiptAddUpdate(
            name,
            phone,
            homeContent,
            type,
            app_id,
            receiptId
        )
    }

    /**
     * 删除收货地址
     */
    suspend fun receiptDelete(receipt_id: Long): NetResponse {
        return myAPi.receiptDelete(receipt_id)
    }

    /**
     * 查询应用的收货地址
     */
    suspend fun receiptGetAllApp(page: Int, size: Int): NetDataResponse<List<Receipt>> {
        return myAPi.receiptGetAllApp(
            page,
            size
        )
    }

    /**
     * 查询默认的收货地址
     */
    suspend fun receiptGetDefault(): NetDataResponse<Receipt> {
        return myAPi.receiptGetDefault()
    }


    /**
     * 创建订单收货地址
     */
    suspend fun commitOrderReceipt(
        orderId: Long,
        receiver: String,
        phone: String,
        addressDetail: String,
        description: String
    ): NetResponse {
        // Unlike the address book calls, this sends the receiver and address as plain fields for
        // one order id, not a saved receipt id.
        return myAPi.commitOrderReceipt(
            orderId,
            receiver,
            phone,
            addressDetail,
            description
        )
    }
}
