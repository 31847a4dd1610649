/*
 * Exposes AGLoginEmailViewModel_HiltModules.KeyModule.provide as a Boolean provider and shares one
 * lazily built factory instance that holds no state.
 */
package com.norbelia.total.viewmodel;

import dagger.internal.Provider;

public final class AGLoginEmailViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    // Autoboxes the primitive boolean so the result matches the Boolean return type of get.
    return provide();
  }

  public static AGLoginEmailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AGLoginEmailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AGLoginEmailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AGLoginEmailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
