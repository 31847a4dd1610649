/*
 * Hilt singleton bindings that turn the addresses from ServerUrlConfig into named Retrofit
 * instances. The private build helper makes every one of them, all on one lazily created
 * OkHttpClient with Gson conversion. Each @Named string provider feeds the Retrofit provider with
 * the matching qualifier. The "api" and "ai" Retrofits both read baseUrlApi, so they point at the
 * same address.
 */
package com.norbelia.total.net.module

import com.norbelia.total.net.AGOkHttpUtils
import com.norbelia.total.net.retrofit.constant.ServerUrlConfig

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络基础模块：各类服务端地址与对应的 Retrofit 实例
 * BaseApi 也直接调用 provideDefaultRetrofit
 */
@Module
@InstallIn(SingletonComponent::class)
object AGNetModule {

    private val okHttpClient: OkHttpClient by lazy { AGOkHttpUtils.getOkHttpClient() }

    private fun build(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    @Provides
    @Named("baseUrl")
    fun provideBaseUrl(): String = ServerUrlConfig.ANGUO_BASE_URL

    @Provides
    @Named("baseUrlApi")
    fun provideBaseUrlApi(): String = ServerUrlConfig.ANGUO_BASE_URL

    @Provides
    @Named("baseUrlGo")
    fun provideBaseUrlGo(): String = ServerUrlConfig.getOverrideGoBaseUrl()

    @Provides
    @Named("baseUrlPhp")
    fun provideBaseUrlPhp(): String = ServerUrlConfig.PHP_BASE_URL

    /**
     * Injection builds this once per component, but a direct call runs build again and returns a
     * new Retrofit each time.
     */
    @Singleton
    @Provides
    fun provideDefaultRetrofit(@Named("baseUrl") baseUrl: String): Retrofit = build(baseUrl)

    @Singleton
    @Provides
    @Named("api")
    fun createRetrofit(@Named("baseUrlApi") baseUrl: String): Retrofit = build(baseUrl)

    @Singleton
    @Provides
    @Named("ai")
    fun createAiRetrofit(@Named("baseUrlApi") baseUrl: String): Retrofit = build(baseUrl)

    @Singleton
    @Provides
    @Named("go")
    fun provideGoRetrofit(@Named("baseUrlGo") baseUrl: String): Retrofit = build(baseUrl)

    @Singleton
    @Provides
    @Named("php")
    fun providePhpRetrofit(@Named("baseUrlPhp") baseUrl: String): Retrofit = build(baseUrl)
}
