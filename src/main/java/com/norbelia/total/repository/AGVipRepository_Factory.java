/*
 * Builds a new AGVipRepository on each get() call: the stored provider yields an AGVipApi, which
 * newInstance passes to the repository constructor.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGVipApi;

import javax.inject.Provider;

public final class AGVipRepository_Factory implements Provider {
  private final Provider myAPiProvider;

  public AGVipRepository_Factory(Provider myAPiProvider) {
    this.myAPiProvider = myAPiProvider;
  }

  @Override
  public AGVipRepository get() {
    return newInstance((AGVipApi) this.myAPiProvider.get());
  }

  public static AGVipRepository_Factory create(javax.inject.Provider provider) {
    return new AGVipRepository_Factory(provider);
  }

  /**
   * Static, so it can build the repository without any provider, given an AGVipApi.
   */
  public static AGVipRepository newInstance(AGVipApi api) {
    return new AGVipRepository(api);
  }
}
