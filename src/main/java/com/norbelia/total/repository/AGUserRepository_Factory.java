/*
 * Builds a new AGUserRepository on each get() call: the stored provider yields an AGUserApi, which
 * newInstance passes to the repository constructor.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGUserApi;

import javax.inject.Provider;

public final class AGUserRepository_Factory implements Provider {
  private final Provider myAPiProvider;

  public AGUserRepository_Factory(Provider myAPiProvider) {
    this.myAPiProvider = myAPiProvider;
  }

  @Override
  public AGUserRepository get() {
    return newInstance((AGUserApi) this.myAPiProvider.get());
  }

  public static AGUserRepository_Factory create(javax.inject.Provider provider) {
    // create() only stores the provider; it is not read until get() runs.
    return new AGUserRepository_Factory(provider);
  }

  public static AGUserRepository newInstance(AGUserApi api) {
    return new AGUserRepository(api);
  }
}
