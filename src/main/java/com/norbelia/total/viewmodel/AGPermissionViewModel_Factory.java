/*
 * Builds AGPermissionViewModel objects, which need no dependencies, so one stateless factory
 * instance is shared.
 */
package com.norbelia.total.viewmodel;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AGPermissionViewModel_Factory implements Provider<AGPermissionViewModel> {
  @Override
  public AGPermissionViewModel get() {
    return newInstance();
  }

  public static AGPermissionViewModel_Factory create() {
    // The holder instance is created on first access and reused after that.
    return InstanceHolder.INSTANCE;
  }

  public static AGPermissionViewModel newInstance() {
    // Each call constructs a separate view model.
    return new AGPermissionViewModel();
  }

  private static final class InstanceHolder {
    private static final AGPermissionViewModel_Factory INSTANCE = new AGPermissionViewModel_Factory();
  }
}
