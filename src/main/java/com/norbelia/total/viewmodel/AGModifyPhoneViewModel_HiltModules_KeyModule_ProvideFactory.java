/*
 * Wraps AGModifyPhoneViewModel_HiltModules.KeyModule.provide in a provider that returns a Boolean,
 * with one lazily created shared instance.
 */
package com.norbelia.total.viewmodel;

import dagger.internal.Provider;

public final class AGModifyPhoneViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AGModifyPhoneViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Evaluated again on every call to get or provide, because this factory stores no result of
    // its own.
    return AGModifyPhoneViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AGModifyPhoneViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AGModifyPhoneViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
