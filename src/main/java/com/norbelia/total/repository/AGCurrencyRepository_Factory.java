/*
 * Builds a new AGCurrencyRepository on each get() call: the stored provider yields an
 * AGCurrencyApi, which newInstance passes to the repository constructor.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGCurrencyApi;

import javax.inject.Provider;

public final class AGCurrencyRepository_Factory implements Provider {
  private final Provider myAPiProvider;

  public AGCurrencyRepository_Factory(Provider myAPiProvider) {
    this.myAPiProvider = myAPiProvider;
  }

  @Override
  public AGCurrencyRepository get() {
    // Nothing is cached here, so the API is fetched again and a distinct repository returned on
    // every call.
    return newInstance((AGCurrencyApi) this.myAPiProvider.get());
  }

  public static AGCurrencyRepository_Factory create(javax.inject.Provider provider) {
    return new AGCurrencyRepository_Factory(provider);
  }

  public static AGCurrencyRepository newInstance(AGCurrencyApi api) {
    return new AGCurrencyRepository(api);
  }
}
