package com.norbelia.total.bean

/**
 * 提现接口返回
 */
data class WithDrawMethod(
    val id: Int,
    val max_amount: Int,//最大金额
    val method_name: String,
    val min_amount: Int,//最小金额
    val withdrawal_fee: Float = 1f,//0-1 1表示100.00%
    val tips:String?
)
