/*
 * Turns a base URL supplied by another provider into a Retrofit instance through
 * AGNetModule.INSTANCE.createAiRetrofit, and resolves the URL afresh on every get call.
 */
package com.norbelia.total.net.module;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class AGNetModule_CreateAiRetrofitFactory implements Provider {
  private final Provider baseUrlProvider;

  private AGNetModule_CreateAiRetrofitFactory(Provider baseUrlProvider) {
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    // The raw Provider returns Object, so a binding that is not a String fails here with a
    // ClassCastException.
    return createAiRetrofit((String) baseUrlProvider.get());
  }

  public static AGNetModule_CreateAiRetrofitFactory create(Provider baseUrlProvider) {
    return new AGNetModule_CreateAiRetrofitFactory(baseUrlProvider);
  }

  public static Retrofit createAiRetrofit(String baseUrl) {
    return Preconditions.checkNotNullFromProvides(AGNetModule.INSTANCE.createAiRetrofit(baseUrl));
  }
}
