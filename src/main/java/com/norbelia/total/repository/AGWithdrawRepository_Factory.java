/*
 * Builds a new AGWithdrawRepository on each get() call: the stored provider yields an
 * AGWithdrawApi, which newInstance passes to the repository constructor.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGWithdrawApi;

import javax.inject.Provider;

public final class AGWithdrawRepository_Factory implements Provider {
  /**
   * Read on every get() call rather than once, so sharing of the API depends on this provider.
   */
  private final Provider myAPiProvider;

  public AGWithdrawRepository_Factory(Provider myAPiProvider) {
    this.myAPiProvider = myAPiProvider;
  }

  @Override
  public AGWithdrawRepository get() {
    return newInstance((AGWithdrawApi) this.myAPiProvider.get());
  }

  public static AGWithdrawRepository_Factory create(javax.inject.Provider provider) {
    return new AGWithdrawRepository_Factory(provider);
  }

  public static AGWithdrawRepository newInstance(AGWithdrawApi api) {
    return new AGWithdrawRepository(api);
  }
}
