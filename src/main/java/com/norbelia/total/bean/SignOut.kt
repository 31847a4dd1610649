/*
 * Holds one type string, which is sign_out when built without arguments.
 */
package com.norbelia.total.bean

data class SignOut(
    val type: String = "sign_out",
)
