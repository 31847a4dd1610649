/*
 * Pairs a refreshing flag with a nullable success result; the defaults are false and null.
 */
package com.norbelia.total.bean

data class RefreshState(
    val isRefreshing: Boolean = false,
    val isSuccess: Boolean? = null
)
