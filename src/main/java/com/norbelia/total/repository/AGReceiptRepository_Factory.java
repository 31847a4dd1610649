/*
 * Builds a new AGReceiptRepository on each get() call: the stored provider yields an AGReceiptApi,
 * which newInstance passes to the repository constructor.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGReceiptApi;

import javax.inject.Provider;

public final class AGReceiptRepository_Factory implements Provider {
  private final Provider myAPiProvider;

  public AGReceiptRepository_Factory(Provider myAPiProvider) {
    this.myAPiProvider = myAPiProvider;
  }

  @Override
  public AGReceiptRepository get() {
    // The API is fetched on every call, so repositories share an API only if the provider returns
    // the same one.
    return newInstance((AGReceiptApi) this.myAPiProvider.get());
  }

  public static AGReceiptRepository_Factory create(javax.inject.Provider provider) {
    return new AGReceiptRepository_Factory(provider);
  }

  public static AGReceiptRepository newInstance(AGReceiptApi api) {
    return new AGReceiptRepository(api);
  }
}
