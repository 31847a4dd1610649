/*
 * Makes the goods view model's key string available as a Provider through one shared factory.
 */
package com.norbelia.total.viewmodel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AGGoodsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AGGoodsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the same object on every call, created when InstanceHolder initialises.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module returned null; the literal it returns never is.
    return Preconditions.checkNotNullFromProvides(AGGoodsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AGGoodsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AGGoodsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
