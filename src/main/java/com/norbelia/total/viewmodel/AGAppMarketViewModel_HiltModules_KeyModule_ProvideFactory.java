/*
 * Exposes the AGAppMarketViewModel key string as a Provider. get and provide both delegate to
 * KeyModule.provide, and checkNotNullFromProvides makes the call fail at once if that method ever
 * returns null.
 */
package com.norbelia.total.viewmodel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class AGAppMarketViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AGAppMarketViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // create always returns the same shared factory, because the factory keeps no state.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AGAppMarketViewModel_HiltModules.KeyModule.provide());
  }

  // Holder idiom: INSTANCE is built the first time create runs, and Java class initialization
  // makes that thread-safe without locking.
  private static final class InstanceHolder {
    private static final AGAppMarketViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AGAppMarketViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
