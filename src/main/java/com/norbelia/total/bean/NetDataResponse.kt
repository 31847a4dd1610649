/*
 * Carries one typed data payload alongside the inherited response code and message.
 */
package com.norbelia.total.bean

data class NetDataResponse<T>(val data: T) : NetResponse()
