/*
 * Returns AGJutuikeViewModel_HiltModules.KeyModule.provide boxed as a Boolean, through a single
 * factory instance that holds no state.
 */
package com.norbelia.total.viewmodel;

import dagger.internal.Provider;

public final class AGJutuikeViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AGJutuikeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AGJutuikeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Created lazily on the first create call, and the JVM guarantees it is built only once.
   */
  private static final class InstanceHolder {
    static final AGJutuikeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AGJutuikeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
