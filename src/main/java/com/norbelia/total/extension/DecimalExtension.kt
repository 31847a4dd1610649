package com.norbelia.total.extension

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 将浮点数限制为两位小数，使用BigDecimal进行精确处理。
 * @param value 需要处理的浮点数
 * @return 限制为两位小数的浮点数
 */
fun roundToTwoDecimalPlaces(value: Float): Float {
    // Float's exact binary value is rounded, so 1.005f becomes 1.0.
    return BigDecimal(value.toDouble()).setScale(2, RoundingMode.HALF_UP).toFloat()
}
