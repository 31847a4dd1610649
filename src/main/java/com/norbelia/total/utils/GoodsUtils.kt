/*
 * Computes a deal price in thousandths of the sale price, adding a platform fee percentage for one
 * draw_square mode.
 */
package com.norbelia.total.utils

import com.norbelia.total.bean.Goods

object GoodsUtils {

    /**
     *  计算成交价格
     */
    fun getRealPrice(salePrice: Float, data: Goods, num: Int = 1): Long {
        // For mode 1 the value is truncated to Long before the integer division by 100. For
        // example, 2.5 × 2 × 1000 × (5 + 100) = 525000, and 525000 / 100 = 5250.
        return if (data.draw_square == 1) {
            ((salePrice * num * 1000 * (data.platform_fee + 100)).toLong() / 100)
        } else {
            // Mode 2 and every other value give the same result: price × num × 1000, truncated.
            if (data.draw_square == 2) {
                ((salePrice * num * 1000).toLong())
            } else {
                (salePrice * num * 1000).toLong()
            }
        }
    }
}
