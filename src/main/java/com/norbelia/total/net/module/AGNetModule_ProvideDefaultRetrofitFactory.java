/*
 * Supplies the default Retrofit instance: get() takes the base URL from the provider given to the
 * constructor, casts it to String and forwards it to AGNetModule.INSTANCE.provideDefaultRetrofit.
 */
package com.norbelia.total.net.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AGNetModule_ProvideDefaultRetrofitFactory implements Provider {
  private final Provider baseUrlProvider;

  public AGNetModule_ProvideDefaultRetrofitFactory(Provider baseUrlProvider) {
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    return provideDefaultRetrofit((String) this.baseUrlProvider.get());
  }

  public static AGNetModule_ProvideDefaultRetrofitFactory create(javax.inject.Provider provider) {
    return new AGNetModule_ProvideDefaultRetrofitFactory(provider);
  }

  public static Retrofit provideDefaultRetrofit(String baseUrl) {
    // A null result from the module throws here rather than entering the graph; nothing is cached,
    // so each call asks the module again.
    return (Retrofit) Preconditions.checkNotNullFromProvides(AGNetModule.INSTANCE.provideDefaultRetrofit(baseUrl));
  }
}
