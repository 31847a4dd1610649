/*
 * Exposes AGWithdrawViewModel_HiltModules.KeyModule.provide as a Boolean provider through one
 * shared factory instance that keeps no state.
 */
package com.norbelia.total.viewmodel;

import dagger.internal.Provider;

public final class AGWithdrawViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result of provide, which queries the KeyModule again on each call.
    return provide();
  }

  public static AGWithdrawViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AGWithdrawViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AGWithdrawViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AGWithdrawViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
