/*
 * Base response with code and message; success means code equals 20000 exactly.
 */
package com.norbelia.total.bean

open class NetResponse(
    val code: Int = 0,
    val message: String = ""
) {
    val isSuccess: Boolean get() = code == 20000
}
