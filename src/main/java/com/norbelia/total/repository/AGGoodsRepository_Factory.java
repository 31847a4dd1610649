/*
 * Builds a new AGGoodsRepository on each get() call: the stored provider yields an AGGoodsApi,
 * which newInstance passes to the repository constructor.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGGoodsApi;

import javax.inject.Provider;

public final class AGGoodsRepository_Factory implements Provider {
  private final Provider myAPiProvider;

  public AGGoodsRepository_Factory(Provider myAPiProvider) {
    this.myAPiProvider = myAPiProvider;
  }

  @Override
  public AGGoodsRepository get() {
    // No caching, so two calls return two repository objects, possibly sharing one API if the
    // provider does.
    return newInstance((AGGoodsApi) this.myAPiProvider.get());
  }

  public static AGGoodsRepository_Factory create(javax.inject.Provider provider) {
    return new AGGoodsRepository_Factory(provider);
  }

  public static AGGoodsRepository newInstance(AGGoodsApi api) {
    return new AGGoodsRepository(api);
  }
}
