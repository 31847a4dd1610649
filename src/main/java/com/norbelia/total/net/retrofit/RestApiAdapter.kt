/*
 * Builds one lazily created Retrofit on PHP_BASE_URL whose interface methods can return RxJava
 * Observables through a private call adapter, and getRequest creates service proxies from it. The
 * address is read once, at first use, so later changes to the server property do not reach it.
 */
package com.norbelia.total.net.retrofit

import com.norbelia.total.net.AGOkHttpUtils
import com.norbelia.total.net.retrofit.constant.ServerUrlConfig

import io.reactivex.Observable

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 旧接口（RxJava Observable 返回）的 Retrofit
 */
object RestApiAdapter {

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(ServerUrlConfig.PHP_BASE_URL)
            .client(AGOkHttpUtils.getOkHttpClient())
            .addCallAdapterFactory(ObservableCallAdapterFactory)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> getRequest(clazz: Class<T>): T = retrofit.create(clazz)

    /**
     * 把 Call<T> 变成 Observable<T>：订阅时同步执行请求，非 2xx 作为 HttpException 抛出
     */
    private object ObservableCallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Returning null lets Retrofit try its other adapters, and a raw Observable has no
            // body type to read.
            if (getRawType(returnType) != Observable::class.java || returnType !is ParameterizedType) return null
            val bodyType = getParameterUpperBound(0, returnType)
            return object : CallAdapter<Any, Observable<Any>> {
                override fun responseType(): Type = bodyType
                // Nothing runs until subscription. execute() then blocks the subscribing thread,
                // and clone() gives each subscription its own Call, since a Retrofit Call can be
                // executed only once.
                override fun adapt(call: Call<Any>): Observable<Any> = Observable.fromCallable {
                    val response = call.clone().execute()
                    if (!response.isSuccessful) throw HttpException(response)
                    response.body() ?: throw NullPointerException("empty body")
                }
            }
        }
    }
}
