/*
 * Wraps a single login flag that defaults to false.
 */
package com.norbelia.total.bean

data class AGLoginStatus(
    val loginStatus: Boolean = false,
)
