/*
 * Implemented per payment channel: pay takes the order's detail, and result takes no arguments.
 */
package com.norbelia.total.interfacee

import com.norbelia.total.bean.CourseSkuCodeDetail

/**
 * 支付方式（支付宝、微信）
 */
interface IAppPay {

    fun pay(orderInfo: CourseSkuCodeDetail)

    fun result()
}
