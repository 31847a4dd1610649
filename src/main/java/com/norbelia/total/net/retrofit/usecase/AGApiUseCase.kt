/*
 * Wraps AGApiService calls into Observables ready for the UI to subscribe to. Each method gets a
 * service instance from RestApiAdapter and passes the call through
 * ResponseTransformer.handleResult, which turns Observable<Response<T>> into Observable<T>. It
 * runs the request on the io scheduler and delivers results on the Android main thread. With
 * Retrofit's RxJava adapter, no request is sent until a caller subscribes.
 */
package com.norbelia.total.net.retrofit.usecase

import com.norbelia.total.bean.AnguoAdParams
import com.norbelia.total.bean.FreeWeather
import com.norbelia.total.net.retrofit.RestApiAdapter
import com.norbelia.total.net.retrofit.remote.AGApiService
import com.norbelia.total.net.retrofit.response.ResponseTransformer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AGApiUseCase {

    fun feedBack(
        package_name: String,
        content: String,
        contact: String,
        app_name: String,
        model: String,
        app_version: String,
        android_version: String
    ): Observable<Any> {
        // Arguments pass through unchanged, in the order of the declared form fields.
        return RestApiAdapter.getRequest(AGApiService::class.java)
            .feedBack(
                package_name,
                content,
                contact,
                app_name,
                model,
                app_version,
                android_version
            )
            .compose(ResponseTransformer.handleResult())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * market_type is always sent as "android"; only the package name varies.
     */
    fun getNetWorkParams(package_name: String): Observable<AnguoAdParams> {
        return RestApiAdapter.getRequest(AGApiService::class.java)
            .netWorkParams(package_name, "android")
            .compose(ResponseTransformer.handleResult())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    fun getDailyWeather(): Observable<FreeWeather> {
        return RestApiAdapter.getRequest(AGApiService::class.java)
            .getDailyWeather()
            .compose(ResponseTransformer.handleResult())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
