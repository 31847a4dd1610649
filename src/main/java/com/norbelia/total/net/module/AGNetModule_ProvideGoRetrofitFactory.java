/*
 * Combines an injected base URL provider with AGNetModule.INSTANCE.provideGoRetrofit to hand out
 * Retrofit instances. The create method wires the provider once, and each get call reads the URL
 * and calls the module again.
 */
package com.norbelia.total.net.module;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class AGNetModule_ProvideGoRetrofitFactory implements Provider {
  private final Provider baseUrlProvider;

  private AGNetModule_ProvideGoRetrofitFactory(Provider baseUrlProvider) {
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    return provideGoRetrofit((String) baseUrlProvider.get());
  }

  public static AGNetModule_ProvideGoRetrofitFactory create(Provider baseUrlProvider) {
    return new AGNetModule_ProvideGoRetrofitFactory(baseUrlProvider);
  }

  public static Retrofit provideGoRetrofit(String baseUrl) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AGNetModule.INSTANCE.provideGoRetrofit(baseUrl));
  }
}
