/*
 * Serves AGModifyEmailViewModel_HiltModules.KeyModule.provide as a boxed Boolean through one
 * shared factory instance that has no fields.
 */
package com.norbelia.total.viewmodel;

import dagger.internal.Provider;

public final class AGModifyEmailViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AGModifyEmailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AGModifyEmailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the instance is created on the first create call, and the JVM initialises it only
   * once.
   */
  private static final class InstanceHolder {
    static final AGModifyEmailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AGModifyEmailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
