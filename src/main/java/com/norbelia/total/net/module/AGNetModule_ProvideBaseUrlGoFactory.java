/*
 * Supplies the string from AGNetModule.INSTANCE.provideBaseUrlGo, and every get call asks the
 * module again instead of caching the value.
 */
package com.norbelia.total.net.module;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AGNetModule_ProvideBaseUrlGoFactory implements Provider {
  @Override
  public String get() {
    return provideBaseUrlGo();
  }

  public static AGNetModule_ProvideBaseUrlGoFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideBaseUrlGo() {
    // A null from the module becomes a NullPointerException here, so it never reaches callers.
    return Preconditions.checkNotNullFromProvides(AGNetModule.INSTANCE.provideBaseUrlGo());
  }

  private static final class InstanceHolder {
    static final AGNetModule_ProvideBaseUrlGoFactory INSTANCE = new AGNetModule_ProvideBaseUrlGoFactory();
  }
}
