/*
 * Serves the boolean from AGInviteViewModel_HiltModules.KeyModule.provide, boxed, through one
 * shared factory instance that holds no state.
 */
package com.norbelia.total.viewmodel;

import dagger.internal.Provider;

public final class AGInviteViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AGInviteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Calls the KeyModule method on every request, because this class caches nothing.
   */
  public static boolean provide() {
    return AGInviteViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AGInviteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AGInviteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
