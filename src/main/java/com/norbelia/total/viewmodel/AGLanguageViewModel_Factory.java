/*
 * Creates AGLanguageViewModel objects, which take no dependencies, so the factory holds no state
 * and a single instance serves all callers.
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
public final class AGLanguageViewModel_Factory implements Provider<AGLanguageViewModel> {
  @Override
  public AGLanguageViewModel get() {
    // Returns a new view model on each call, even though the factory itself is shared.
    return newInstance();
  }

  public static AGLanguageViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AGLanguageViewModel newInstance() {
    return new AGLanguageViewModel();
  }

  private static final class InstanceHolder {
    private static final AGLanguageViewModel_Factory INSTANCE = new AGLanguageViewModel_Factory();
  }
}
