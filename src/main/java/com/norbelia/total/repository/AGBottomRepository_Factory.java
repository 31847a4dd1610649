/*
 * Builds a new AGBottomRepository on every get() call, taking the AGBottomApi from the provider
 * supplied at construction and handing it to the repository constructor through newInstance.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGBottomApi;

import javax.inject.Provider;

public final class AGBottomRepository_Factory implements Provider {
  private final Provider myAPiProvider;

  public AGBottomRepository_Factory(Provider myAPiProvider) {
    this.myAPiProvider = myAPiProvider;
  }

  @Override
  public AGBottomRepository get() {
    // The raw Provider result is cast to AGBottomApi, so a provider of another type fails here
    // with ClassCastException.
    return newInstance((AGBottomApi) this.myAPiProvider.get());
  }

  public static AGBottomRepository_Factory create(javax.inject.Provider provider) {
    return new AGBottomRepository_Factory(provider);
  }

  public static AGBottomRepository newInstance(AGBottomApi api) {
    return new AGBottomRepository(api);
  }
}
