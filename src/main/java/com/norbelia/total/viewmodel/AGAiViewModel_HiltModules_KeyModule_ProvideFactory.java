/*
 * Exposes the boolean from AGAiViewModel_HiltModules.KeyModule.provide as a provider, through one
 * lazily created shared factory.
 */
package com.norbelia.total.viewmodel;

import dagger.internal.Provider;

public final class AGAiViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    // The primitive boolean from provide is autoboxed to Boolean to match the provider's return
    // type.
    return provide();
  }

  public static AGAiViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AGAiViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AGAiViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AGAiViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
