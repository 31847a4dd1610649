package com.norbelia.total.bean

import androidx.annotation.StringRes

/**
 * 积分兑换会员的选项
 */
data class ExchangeVip(
    @StringRes val text: Int,
    val integral: Long,
    val level: Int
)
