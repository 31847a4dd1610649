/*
 * Exposes goods and order operations to the UI by forwarding each call to AGGoodsRepository
 * through launchNetRequest from BaseNetViewModel. Every method passes three lambdas in the same
 * order: the repository call, a success handler, and a failure handler that ignores its first
 * argument and hands only the message string to the caller's onError. Results reach callers only
 * through their onSuccess and onError callbacks, and the view model holds no state beyond the
 * injected repository.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import com.norbelia.total.bean.Goods
import com.norbelia.total.bean.GoodsList
import com.norbelia.total.bean.GoodsOrder
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.repository.AGGoodsRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject

@HiltViewModel
class AGGoodsViewModel  @Inject constructor(val mRepository : AGGoodsRepository
) : BaseNetViewModel(){



    /**
     * 列出全部商品
     */
    fun getAllGoods(page : Int,
                    size : Int = 15,
                    onSuccess: (List<Goods>) -> Unit,
                    onError: (String) -> Unit) {
        // size defaults to 15, so a call with only page 2 asks the repository for page 2 with 15
        // items; the list in the response's data goes to onSuccess unchanged.
        launchNetRequest({
            mRepository.getAllGoods(page,size)
        }, {
            onSuccess(it.data)
        }, { _, msg ->
            onError(msg)
        })
    }


    /**
     * 查询商品详情
     */
    fun queryGoodsDetail(id : Long,
                    onSuccess: (GoodsList) -> Unit,
                    onError: (String) -> Unit) {
        launchNetRequest({
            mRepository.queryGoodsDetail(id)
        }, {
            onSuccess(it.data)
        }, { _, msg ->
            onError(msg)
        })
    }

    /**
     * 获取自己的所有订单
     */
    fun getAllOrder(data : MutableMap<String,Any>,
                    onSuccess: (List<GoodsOrder>) -> Unit,
                    onError: (String) -> Unit) {
        // The map goes to the repository as is, so its keys and values alone shape the query.
        launchNetRequest({
            mRepository.getAllOrder(data)
        }, {
            onSuccess(it.data)
        }, { _, msg ->
            onError(msg)
        })
    }

    /**
     * 提交订单
     */
    fun commitOrder(name : String,
                    subName : String,
                    payType : Int,
                    dealIntegral : Long,
                    orderIntegral : Long,
                    count : Int,
                    outTradeNo : String,
                    createdTime : String,
                    goodsIconKey : String,
                    goodsId : Long,
                    receiptName : String,
                    receiptPhone : String,
                    receiptArea : String,
                    receiptAddress : String,
                    subGoodsId : Long,
                    onSuccess: () -> Unit,
                    onError: (String) -> Unit) {
        // All fifteen order fields are passed in declaration order; several share a type, so
        // swapping two String or Long arguments would still compile but send wrong values.
        launchNetRequest({
            mRepository.commitOrder(
                name,
                subName,
                payType,
                dealIntegral,
                orderIntegral,
                count,
                outTradeNo,
                createdTime,
                goodsIconKey,
                goodsId,
                receiptName,
                receiptPhone,
                receiptArea,
                receiptAddress,
                subGoodsId
            )
        }, {
            // The response body is not read here; onSuccess only signals that the request
            // succeeded.
            onSuccess()
        }, { _, msg ->
            onError(msg)
        })
    }

    /**
     * As with commitOrder, success carries no response data, so updated order details would have
     * to be fetched again, for instance with getAllOrder.
     */
    fun confirmOrder(id : Long,
                     onSuccess: () -> Unit,
                     onError: (String) -> Unit) {
        launchNetRequest({
            mRepository.confirmOrder(id)
        }, {
            onSuccess()
        }, { _, msg ->
            onError(msg)
        })
    }

}
