/*
 * Builds the default OkHttpClient used by the app's network layer. Each call starts from a new
 * builder wrapped by RetrofitUrlManager and adds the header, logging and token interceptors in
 * that order. In debug mode it also adds a profiler interceptor. Both the read and connect
 * timeouts are set to 60 seconds.
 */
package com.norbelia.total.net

import com.norbelia.total.AGBase
import com.norbelia.total.net.di.AGApiHeadInterceptor
import com.norbelia.total.net.di.TokenInterceptor
import com.norbelia.total.utils.LL

import io.nerdythings.okhttp.profiler.OkHttpProfilerInterceptor

import java.util.concurrent.TimeUnit

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 通用全局默认的 OkHttpClient
 */
object AGOkHttpUtils {

    /**
     * 获取默认的 OkHttpClient 的 Builder
     */
    private val okHttpBuild: OkHttpClient.Builder
        get() {
            // 由 RetrofitUrlManager 包装的 Builder
            val builder = RetrofitUrlManager.getInstance().with(OkHttpClient.Builder())
                // 通用拦截器
                .addInterceptor(AGApiHeadInterceptor())
                // 请求日志拦截器，用于控制台输出信息
                .addInterceptor(
                    HttpLoggingInterceptor { message: String ->
                        //打印retrofit日志
                        LL.d("AppModule", " 网络日志=== $message")
                    }.setLevel(
                        HttpLoggingInterceptor.Level.BODY
                    )
                )
                .addInterceptor(TokenInterceptor())
            // The profiler is added last, so it sees the request after every earlier interceptor
            // has run.
            if (AGBase.mDebug) {
                builder.addInterceptor(OkHttpProfilerInterceptor())
            }
            // 超时时间
            builder.readTimeout((60).toLong(), TimeUnit.SECONDS)
                .connectTimeout((60).toLong(), TimeUnit.SECONDS)
            // The getter runs again on every access, so each caller gets a new builder with
            // nothing shared.
            return builder
        }

    /**
     * Each call returns a separately built client; callers that need one shared client must keep
     * the result themselves.
     */
    fun getOkHttpClient(): OkHttpClient {
        return okHttpBuild.build()
    }

}
