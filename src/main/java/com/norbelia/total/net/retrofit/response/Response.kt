package com.norbelia.total.net.retrofit.response

/**
 * 旧接口的返回封装：code 为 20000 时 data 有效
 */
class Response<T>(
    val code: Int = 0,
    val message: String = "",
    val data: T? = null
)
