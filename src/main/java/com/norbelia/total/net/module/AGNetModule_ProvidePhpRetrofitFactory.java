/*
 * Hands out Retrofit instances built by AGNetModule.INSTANCE.providePhpRetrofit from whatever
 * String the injected base URL provider yields.
 */
package com.norbelia.total.net.module;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class AGNetModule_ProvidePhpRetrofitFactory implements Provider {
  /**
   * This provider is queried on each get, so any scoping or caching of the URL depends on how the
   * provider was built.
   */
  private final Provider baseUrlProvider;

  private AGNetModule_ProvidePhpRetrofitFactory(Provider baseUrlProvider) {
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    return providePhpRetrofit((String) baseUrlProvider.get());
  }

  public static AGNetModule_ProvidePhpRetrofitFactory create(Provider baseUrlProvider) {
    return new AGNetModule_ProvidePhpRetrofitFactory(baseUrlProvider);
  }

  public static Retrofit providePhpRetrofit(String baseUrl) {
    return Preconditions.checkNotNullFromProvides(AGNetModule.INSTANCE.providePhpRetrofit(baseUrl));
  }
}
