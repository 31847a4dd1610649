/*
 * Builds a Retrofit instance for the dependency graph: get() reads the base URL from the injected
 * provider on each call and passes it to createRetrofit, which delegates to AGNetModule.INSTANCE.
 */
package com.norbelia.total.net.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AGNetModule_CreateRetrofitFactory implements Provider {
  private final Provider baseUrlProvider;

  public AGNetModule_CreateRetrofitFactory(Provider baseUrlProvider) {
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    // The raw Provider value is cast to String, so a provider of any other type fails here with
    // ClassCastException.
    return createRetrofit((String) this.baseUrlProvider.get());
  }

  public static AGNetModule_CreateRetrofitFactory create(javax.inject.Provider provider) {
    return new AGNetModule_CreateRetrofitFactory(provider);
  }

  public static Retrofit createRetrofit(String baseUrl) {
    // Dagger's checkNotNullFromProvides throws if the module returns null, so callers never
    // receive a null Retrofit.
    return (Retrofit) Preconditions.checkNotNullFromProvides(AGNetModule.INSTANCE.createRetrofit(baseUrl));
  }
}
