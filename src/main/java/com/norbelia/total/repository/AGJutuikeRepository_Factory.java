/*
 * Supplies a new AGJutuikeRepository on every get call, built around the AGJutuikeApi that the
 * injected provider returns at that moment.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGJutuikeApi;

import dagger.internal.Provider;

public final class AGJutuikeRepository_Factory implements Provider {
  private final Provider apiProvider;

  private AGJutuikeRepository_Factory(Provider apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AGJutuikeRepository get() {
    return newInstance((AGJutuikeApi) apiProvider.get());
  }

  public static AGJutuikeRepository_Factory create(Provider apiProvider) {
    return new AGJutuikeRepository_Factory(apiProvider);
  }

  /**
   * Static entry point that builds the repository directly from an API the caller already holds.
   */
  public static AGJutuikeRepository newInstance(AGJutuikeApi api) {
    return new AGJutuikeRepository(api);
  }
}
