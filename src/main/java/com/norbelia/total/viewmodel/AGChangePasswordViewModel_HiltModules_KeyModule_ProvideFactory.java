/*
 * Wraps AGChangePasswordViewModel_HiltModules.KeyModule.provide in a provider that returns a boxed
 * Boolean and is shared as a single instance.
 */
package com.norbelia.total.viewmodel;

import dagger.internal.Provider;

public final class AGChangePasswordViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AGChangePasswordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AGChangePasswordViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Uses the holder idiom: the single instance is created when create is first called, and the JVM
   * makes that initialisation thread-safe.
   */
  private static final class InstanceHolder {
    static final AGChangePasswordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AGChangePasswordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
