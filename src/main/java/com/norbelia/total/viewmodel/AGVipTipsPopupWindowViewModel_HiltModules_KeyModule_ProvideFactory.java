/*
 * Supplies the AGVipTipsPopupWindowViewModel key string through a field-free Provider<String> kept
 * as one shared instance.
 */
package com.norbelia.total.viewmodel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AGVipTipsPopupWindowViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AGVipTipsPopupWindowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Calls the KeyModule method each time and throws NullPointerException if it returns null;
    // nothing is cached.
    return Preconditions.checkNotNullFromProvides(AGVipTipsPopupWindowViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Created once, on first use by create().
     */
    private static final AGVipTipsPopupWindowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AGVipTipsPopupWindowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
