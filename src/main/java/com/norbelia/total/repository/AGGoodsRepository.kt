/*
 * Forwards goods listing, goods detail, order listing, order creation and order confirmation to
 * AGGoodsApi, returning each response as received. Arguments pass straight through in the same
 * order, so nothing here checks their values.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.Goods
import com.norbelia.total.bean.GoodsList
import com.norbelia.total.bean.GoodsOrder
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.interfacee.net.AGGoodsApi
import javax.inject.Inject

class AGGoodsRepository @Inject constructor(private val myAPi: AGGoodsApi) {

    suspend fun getAllGoods(
        page:Int,
        size:Int
    ): NetDataResponse<List<Goods>> {
        return myAPi.getAllGoods(page,size)
    }

    suspend fun queryGoodsDetail(
        goodsId: Long
    ): NetDataResponse<GoodsList> {
        return myAPi.queryGoodsDetail(goodsId)
    }

    /**
     * The map is passed on unchanged, so its keys and values alone decide which orders are asked
     * for.
     */
    suspend fun getAllOrder(map: MutableMap<String, Any>): NetDataResponse<List<GoodsOrder>> {
        return myAPi.getAllOrder(map)
    }

    /**
     * Fifteen values go to the API by position, in exactly this order; swapping parameters of the
     * same type, such as the String or Long fields, still compiles but sends wrong values.
     */
    suspend fun commitOrder(
        goodsId: String,
        skuId: String,
        count: Int,
        currency: Long,
        expressFee: Long,
        payType: Int,
        receiver: String,
        phone: String,
        addressDetail: String,
        couponId: Long,
        description: String,
        invoiceTitle: String,
        invoiceTax: String,
        option: String,
        addressId: Long
    ): NetResponse {
        return myAPi.commitOrder(
            goodsId,
            skuId,
            count,
            currency,
            expressFee,
            payType,
            receiver,
            phone,
            addressDetail,
            couponId,
            description,
            invoiceTitle,
            invoiceTax,
            option,
            addressId
        )
    }

    suspend fun confirmOrder(orderId: Long): NetResponse {
        return myAPi.confirmOrder(orderId)
    }

}
