/*
 * Builds a new AGRepository on each get() call by fetching an AGApi from the stored provider and
 * passing it to the repository constructor.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGApi;

import javax.inject.Provider;

public final class AGRepository_Factory implements Provider {
  private final Provider myAPiProvider;

  public AGRepository_Factory(Provider myAPiProvider) {
    this.myAPiProvider = myAPiProvider;
  }

  @Override
  public AGRepository get() {
    // The raw provider value is cast to AGApi, throwing ClassCastException for any other type.
    return newInstance((AGApi) this.myAPiProvider.get());
  }

  public static AGRepository_Factory create(javax.inject.Provider provider) {
    return new AGRepository_Factory(provider);
  }

  public static AGRepository newInstance(AGApi api) {
    return new AGRepository(api);
  }
}
