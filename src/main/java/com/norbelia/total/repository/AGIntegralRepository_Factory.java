/*
 * Builds a new AGIntegralRepository on each get() call: the stored provider yields an
 * AGIntegralApi, which newInstance passes to the repository constructor.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGIntegralApi;

import javax.inject.Provider;

public final class AGIntegralRepository_Factory implements Provider {
  private final Provider myAPiProvider;

  public AGIntegralRepository_Factory(Provider myAPiProvider) {
    this.myAPiProvider = myAPiProvider;
  }

  @Override
  public AGIntegralRepository get() {
    return newInstance((AGIntegralApi) this.myAPiProvider.get());
  }

  public static AGIntegralRepository_Factory create(javax.inject.Provider provider) {
    return new AGIntegralRepository_Factory(provider);
  }

  /**
   * Static and provider-free, so the repository can be built directly around any AGIntegralApi
   * instance.
   */
  public static AGIntegralRepository newInstance(AGIntegralApi api) {
    return new AGIntegralRepository(api);
  }
}
