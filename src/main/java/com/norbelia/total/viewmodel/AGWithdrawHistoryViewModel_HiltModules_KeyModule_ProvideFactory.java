/*
 * Exposes the AGWithdrawHistoryViewModel key string as a Provider<String>; the provider holds no
 * state, so a single lazily created instance is shared by all callers of create().
 */
package com.norbelia.total.viewmodel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AGWithdrawHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AGWithdrawHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails with NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AGWithdrawHistoryViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AGWithdrawHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AGWithdrawHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
