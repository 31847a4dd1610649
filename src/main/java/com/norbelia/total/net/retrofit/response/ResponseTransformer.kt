/*
 * Holds one generic transformer, applied with compose() to Observable<Response<T>> streams.
 */
package com.norbelia.total.net.retrofit.response

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * 把旧接口的 Response<T> 拆成 T，失败的 code 或空 data 转为错误
 */
object ResponseTransformer {

    fun <T : Any> handleResult(): ObservableTransformer<Response<T>, T> = ObservableTransformer { upstream ->
        upstream.flatMap { response ->
            val data = response.data
            // Both conditions are needed: code 20000 with null data still errors, carrying
            // response.message, which defaults to an empty string.
            if (response.code == 20000 && data != null) {
                Observable.just<T>(data)
            } else {
                Observable.error<T>(Exception(response.message))
            }
        }
    }
}
