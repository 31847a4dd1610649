/*
 * Supplies the base URL string from AGNetModule.INSTANCE.provideBaseUrl through one shared factory
 * instance that holds no state.
 */
package com.norbelia.total.net.module;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AGNetModule_ProvideBaseUrlFactory implements Provider {
  @Override
  public String get() {
    return provideBaseUrl();
  }

  public static AGNetModule_ProvideBaseUrlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideBaseUrl() {
    return Preconditions.checkNotNullFromProvides(AGNetModule.INSTANCE.provideBaseUrl());
  }

  /**
   * This class loads on the first create call, so the JVM builds the single instance lazily and
   * only once, even across threads.
   */
  private static final class InstanceHolder {
    static final AGNetModule_ProvideBaseUrlFactory INSTANCE = new AGNetModule_ProvideBaseUrlFactory();
  }
}
