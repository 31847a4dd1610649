/*
 * Provides the boolean from AGSetPasswordViewModel_HiltModules.KeyModule.provide, boxed to
 * Boolean, through a single factory instance that holds no state.
 */
package com.norbelia.total.viewmodel;

import dagger.internal.Provider;

public final class AGSetPasswordViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AGSetPasswordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AGSetPasswordViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers creating the instance until create is first called, and JVM class
   * initialisation makes this thread-safe.
   */
  private static final class InstanceHolder {
    static final AGSetPasswordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AGSetPasswordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
