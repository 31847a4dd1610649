/*
 * Supplies the AGPermissionViewModel key string as a Provider<String> backed by one shared
 * instance with no state; get() simply defers to the static provide(), which reads the KeyModule
 * value.
 */
package com.norbelia.total.viewmodel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AGPermissionViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AGPermissionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if the module method ever returns null.
    return Preconditions.checkNotNullFromProvides(AGPermissionViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AGPermissionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AGPermissionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
