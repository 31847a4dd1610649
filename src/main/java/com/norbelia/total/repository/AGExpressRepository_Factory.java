/*
 * Builds a new AGExpressRepository on each get() call: the stored provider yields an AGExpressApi,
 * which newInstance passes to the repository constructor.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGExpressApi;

import javax.inject.Provider;

public final class AGExpressRepository_Factory implements Provider {
  /**
   * Queried on every get() rather than once in the constructor, so it decides how often the API
   * instance is shared.
   */
  private final Provider myAPiProvider;

  public AGExpressRepository_Factory(Provider myAPiProvider) {
    this.myAPiProvider = myAPiProvider;
  }

  @Override
  public AGExpressRepository get() {
    return newInstance((AGExpressApi) this.myAPiProvider.get());
  }

  public static AGExpressRepository_Factory create(javax.inject.Provider provider) {
    return new AGExpressRepository_Factory(provider);
  }

  public static AGExpressRepository newInstance(AGExpressApi api) {
    return new AGExpressRepository(api);
  }
}
