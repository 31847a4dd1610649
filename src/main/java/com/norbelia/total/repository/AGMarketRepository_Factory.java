/*
 * Builds a new AGMarketRepository on each get() call, wrapping the MarketApi taken from the stored
 * provider; the API type lacks the AG prefix used by the repository.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.MarketApi;

import javax.inject.Provider;

public final class AGMarketRepository_Factory implements Provider {
  private final Provider myAPiProvider;

  public AGMarketRepository_Factory(Provider myAPiProvider) {
    this.myAPiProvider = myAPiProvider;
  }

  @Override
  public AGMarketRepository get() {
    // A provider of anything other than MarketApi fails at this cast.
    return newInstance((MarketApi) this.myAPiProvider.get());
  }

  public static AGMarketRepository_Factory create(javax.inject.Provider provider) {
    return new AGMarketRepository_Factory(provider);
  }

  public static AGMarketRepository newInstance(MarketApi api) {
    return new AGMarketRepository(api);
  }
}
