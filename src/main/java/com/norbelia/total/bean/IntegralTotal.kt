/*
 * Total points as a Long, 0 by default.
 */
package com.norbelia.total.bean

data class IntegralTotal(
    val total_fraction: Long = 0
)
