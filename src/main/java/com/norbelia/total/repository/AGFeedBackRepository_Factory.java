/*
 * Builds a new AGFeedBackRepository on each get() call: the stored provider yields an
 * AGFeedBackApi, which newInstance passes to the repository constructor.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGFeedBackApi;

import javax.inject.Provider;

public final class AGFeedBackRepository_Factory implements Provider {
  private final Provider myAPiProvider;

  public AGFeedBackRepository_Factory(Provider myAPiProvider) {
    this.myAPiProvider = myAPiProvider;
  }

  @Override
  public AGFeedBackRepository get() {
    // A provider that returns a non-AGFeedBackApi object fails at this cast with
    // ClassCastException.
    return newInstance((AGFeedBackApi) this.myAPiProvider.get());
  }

  public static AGFeedBackRepository_Factory create(javax.inject.Provider provider) {
    return new AGFeedBackRepository_Factory(provider);
  }

  public static AGFeedBackRepository newInstance(AGFeedBackApi api) {
    return new AGFeedBackRepository(api);
  }
}
