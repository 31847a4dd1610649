/*
 * Holds a login token and carrier string; extra data defaults to empty.
 */
package com.norbelia.total.bean

data class LoginResult(
    val token: String,
    val carrier: String,
    val extraData: String = ""
)
