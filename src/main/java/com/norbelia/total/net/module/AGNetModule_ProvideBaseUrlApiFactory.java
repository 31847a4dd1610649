/*
 * Supplies the API base URL string by delegating to AGNetModule.INSTANCE.provideBaseUrlApi,
 * throwing instead of returning null.
 */
package com.norbelia.total.net.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AGNetModule_ProvideBaseUrlApiFactory implements Provider {
  @Override
  public String get() {
    return provideBaseUrlApi();
  }

  /**
   * The factory has no dependencies or state, so create() returns the single holder instance,
   * built when InstanceHolder is first accessed.
   */
  public static AGNetModule_ProvideBaseUrlApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideBaseUrlApi() {
    return (String) Preconditions.checkNotNullFromProvides(AGNetModule.INSTANCE.provideBaseUrlApi());
  }

  private static final class InstanceHolder {
    private static final AGNetModule_ProvideBaseUrlApiFactory INSTANCE = new AGNetModule_ProvideBaseUrlApiFactory();
  }
}
