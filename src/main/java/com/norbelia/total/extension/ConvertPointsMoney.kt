/*
 * Converts an amount to whole points: amount × 1000 ÷ withdrawal_fee, truncated.
 */
package com.norbelia.total.extension

import com.norbelia.total.bean.WithDrawMethod

fun WithDrawMethod.convertMoneyToPoints(amount: Float): Int {
    // 按提现手续费比例将金额换算为积分
    var points = (amount * 1000 / withdrawal_fee).toInt()
    return points
}
