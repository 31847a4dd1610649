/*
 * Copies every header from AGConstant.getAddHeaders() onto each outgoing request before passing it
 * on; header() replaces any same-named header the request already carries.
 */
package com.norbelia.total.net.di

import com.norbelia.total.common.AGConstant

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 通用请求头拦截器：为每个请求加上 AGConstant 生成的公共请求头
 */
class AGApiHeadInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        AGConstant.getAddHeaders().forEach { (key, value) -> builder.header(key, value) }
        return chain.proceed(builder.build())
    }
}
