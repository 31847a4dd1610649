/*
 * A currency and its USD exchange rate, which defaults to 1.0 when not set.
 */
package com.norbelia.total.bean

data class CurrencyName(
    val name: String = "",
    val code: String = "",
    val usdExchangeRate: Double = 1.0,
    val createdAt: String = ""
)
