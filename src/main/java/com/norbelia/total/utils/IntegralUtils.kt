/*
 * Stores and reads the user's total points as a Long in the default MMKV instance under the key
 * "total_integral".
 */
package com.norbelia.total.utils

import com.tencent.mmkv.MMKV

/**
 * 积分存储工具类
 */
object IntegralUtils {

    /**
     * 保持用户获取的积分总值
     */
    fun saveIntegral(integral: Long) {
        MMKV.defaultMMKV().encode("total_integral", integral)
    }

    /**
     * 积分总值
     */
    fun getIntegral(): Long {
        return MMKV.defaultMMKV().decodeLong("total_integral")
    }

}
