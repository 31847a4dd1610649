/*
 * Creates a new AGAiRepository on each get call, wrapping an AGAiApi fetched from the injected
 * provider at that moment.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGAiApi;

import dagger.internal.Provider;

public final class AGAiRepository_Factory implements Provider {
  private final Provider apiProvider;

  private AGAiRepository_Factory(Provider apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AGAiRepository get() {
    return newInstance((AGAiApi) apiProvider.get());
  }

  public static AGAiRepository_Factory create(Provider apiProvider) {
    return new AGAiRepository_Factory(apiProvider);
  }

  /**
   * Lets a caller build the repository without a provider when an AGAiApi is already at hand.
   */
  public static AGAiRepository newInstance(AGAiApi api) {
    return new AGAiRepository(api);
  }
}
