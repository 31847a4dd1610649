/*
 * Registers Hilt providers in the singleton component that turn injected Retrofit instances into
 * API service proxies. Each provider receives a Retrofit chosen by its @Named qualifier and calls
 * create with one interface, and @Singleton keeps a single proxy per interface for the lifetime of
 * the application component. Most providers depend on the "api" Retrofit, the AI service on the
 * "ai" one and the log service on the unqualified Retrofit binding, so all three bindings must
 * exist elsewhere in the graph or the component does not compile. These proxies are distinct from
 * the ones BaseApi builds.
 */
package com.norbelia.total.net.di

import com.norbelia.total.interfacee.net.AGAiApi
import com.norbelia.total.interfacee.net.AGApi
import com.norbelia.total.interfacee.net.AGBottomApi
import com.norbelia.total.interfacee.net.AGContactApi
import com.norbelia.total.interfacee.net.AGCurrencyApi
import com.norbelia.total.interfacee.net.AGDomainApi
import com.norbelia.total.interfacee.net.AGExpressApi
import com.norbelia.total.interfacee.net.AGFeedBackApi
import com.norbelia.total.interfacee.net.AGFileApi
import com.norbelia.total.interfacee.net.AGGoodsApi
import com.norbelia.total.interfacee.net.AGIntegralApi
import com.norbelia.total.interfacee.net.AGInviteApi
import com.norbelia.total.interfacee.net.AGJutuikeApi
import com.norbelia.total.interfacee.net.AGLogApi
import com.norbelia.total.interfacee.net.AGReceiptApi
import com.norbelia.total.interfacee.net.AGUserApi
import com.norbelia.total.interfacee.net.AGVipApi
import com.norbelia.total.interfacee.net.AGWeatherApi
import com.norbelia.total.interfacee.net.AGWechatApi
import com.norbelia.total.interfacee.net.AGWithdrawApi
import com.norbelia.total.interfacee.net.AccountAndSafeApi
import com.norbelia.total.interfacee.net.MarketApi
import com.norbelia.total.utils.LL

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Named
import javax.inject.Singleton

import retrofit2.Retrofit

/**
 * 网络模块依赖注入配置
 * 提供所有网络API相关的依赖注入配置
 */
@Module
@InstallIn(SingletonComponent::class)
object NetModule {

    /**
     * Log tag, used only by the file service provider.
     */
    private const val TAG = "NetModule"

    // ==================== 核心API服务 ====================

    @Singleton
    @Provides
    fun provideAGApi(@Named("api") retrofit: Retrofit): AGApi =
        retrofit.create(AGApi::class.java)

    /**
     * Shares the "api" Retrofit with the core service, so both proxies use its base URL and
     * client.
     */
    @Singleton
    @Provides
    fun provideMarketApi(@Named("api") retrofit: Retrofit): MarketApi =
        retrofit.create(MarketApi::class.java)

    @Singleton
    @Provides
    fun provideAGLogApi(retrofit: Retrofit): AGLogApi =
        retrofit.create(AGLogApi::class.java)

    @Singleton
    @Provides
    fun provideAGFileApi(@Named("api") retrofit: Retrofit): AGFileApi {
        LL.d(TAG, "创建AGFileApi服务，使用动态域名配置")
        return retrofit.create(AGFileApi::class.java)
    }

    // ==================== 业务功能API服务 ====================

    @Singleton
    @Provides
    fun provideAGExpressApi(@Named("api") retrofit: Retrofit): AGExpressApi =
        retrofit.create(AGExpressApi::class.java)

    /**
     * Every injection of this interface in the singleton graph receives this one instance, not the
     * result of a new create call.
     */
    @Singleton
    @Provides
    fun provideAGGoodsApi(@Named("api") retrofit: Retrofit): AGGoodsApi =
        retrofit.create(AGGoodsApi::class.java)

    @Singleton
    @Provides
    fun provideAGIntegralApi(@Named("api") retrofit: Retrofit): AGIntegralApi =
        retrofit.create(AGIntegralApi::class.java)

    @Singleton
    @Provides
    fun provideAGReceiptApi(@Named("api") retrofit: Retrofit): AGReceiptApi =
        retrofit.create(AGReceiptApi::class.java)

    @Singleton
    @Provides
    fun provideAGVipApi(@Named("api") retrofit: Retrofit): AGVipApi =
        retrofit.create(AGVipApi::class.java)

    @Singleton
    @Provides
    fun provideAGWeatherApi(@Named("api") retrofit: Retrofit): AGWeatherApi =
        retrofit.create(AGWeatherApi::class.java)

    @Singleton
    @Provides
    fun provideAGWithdrawApi(@Named("api") retrofit: Retrofit): AGWithdrawApi =
        retrofit.create(AGWithdrawApi::class.java)

    @Singleton
    @Provides
    fun provideAGContactApi(@Named("api") retrofit: Retrofit): AGContactApi =
        retrofit.create(AGContactApi::class.java)

    /**
     * Provider order carries no meaning, since Dagger builds each scoped proxy on first demand.
     */
    @Singleton
    @Provides
    fun provideAGBottomApi(@Named("api") retrofit: Retrofit): AGBottomApi =
        retrofit.create(AGBottomApi::class.java)

    @Singleton
    @Provides
    fun provideAccountAndSafeApi(@Named("api") retrofit: Retrofit): AccountAndSafeApi =
        retrofit.create(AccountAndSafeApi::class.java)

    @Singleton
    @Provides
    fun provideAGUserApi(@Named("api") retrofit: Retrofit): AGUserApi =
        retrofit.create(AGUserApi::class.java)

    @Singleton
    @Provides
    fun provideAGFeedBackApi(@Named("api") retrofit: Retrofit): AGFeedBackApi =
        retrofit.create(AGFeedBackApi::class.java)

    @Singleton
    @Provides
    fun provideAGCurrencyApi(@Named("api") retrofit: Retrofit): AGCurrencyApi =
        retrofit.create(AGCurrencyApi::class.java)

    @Singleton
    @Provides
    fun provideAGWechatApi(@Named("api") retrofit: Retrofit): AGWechatApi =
        retrofit.create(AGWechatApi::class.java)

    @Singleton
    @Provides
    fun provideAGDomainApi(@Named("api") retrofit: Retrofit): AGDomainApi =
        retrofit.create(AGDomainApi::class.java)

    /**
     * The only provider on the "ai" Retrofit, so the AI endpoints follow that instance's base URL
     * rather than the "api" one.
     */
    @Singleton
    @Provides
    fun provideAGAiApi(@Named("ai") retrofit: Retrofit): AGAiApi =
        retrofit.create(AGAiApi::class.java)

    @Singleton
    @Provides
    fun provideAGInviteApi(@Named("api") retrofit: Retrofit): AGInviteApi =
        retrofit.create(AGInviteApi::class.java)

    /**
     * Adding a service means one more provider in this pattern with the matching qualifier; two
     * providers for the same interface without distinct qualifiers make Dagger report a duplicate
     * binding.
     */
    @Singleton
    @Provides
    fun provideAGJutuikeApi(@Named("api") retrofit: Retrofit): AGJutuikeApi =
        retrofit.create(AGJutuikeApi::class.java)
}
