/*
 * Exposes AGNetModule.INSTANCE.provideBaseUrlPhp as a String provider through one lazily created
 * shared factory that holds no state.
 */
package com.norbelia.total.net.module;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AGNetModule_ProvideBaseUrlPhpFactory implements Provider {
  @Override
  public String get() {
    return provideBaseUrlPhp();
  }

  public static AGNetModule_ProvideBaseUrlPhpFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideBaseUrlPhp() {
    // checkNotNullFromProvides rejects a null result, so callers of get never receive null.
    return Preconditions.checkNotNullFromProvides(AGNetModule.INSTANCE.provideBaseUrlPhp());
  }

  private static final class InstanceHolder {
    static final AGNetModule_ProvideBaseUrlPhpFactory INSTANCE = new AGNetModule_ProvideBaseUrlPhpFactory();
  }
}
