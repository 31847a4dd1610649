/*
 * Builds a fresh AGContactRepository on each get() call by reading AGContactApi from the stored
 * provider and passing it to newInstance, which just calls the repository constructor.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGContactApi;

import javax.inject.Provider;

public final class AGContactRepository_Factory implements Provider {
  private final Provider myAPiProvider;

  public AGContactRepository_Factory(Provider myAPiProvider) {
    this.myAPiProvider = myAPiProvider;
  }

  @Override
  public AGContactRepository get() {
    return newInstance((AGContactApi) this.myAPiProvider.get());
  }

  public static AGContactRepository_Factory create(javax.inject.Provider provider) {
    return new AGContactRepository_Factory(provider);
  }

  /**
   * Usable without a provider, for example to build the repository directly around an existing
   * AGContactApi.
   */
  public static AGContactRepository newInstance(AGContactApi api) {
    return new AGContactRepository(api);
  }
}
