/*
 * Creates AGNetGiftViewModel objects, each from an AGIntegralRepository pulled through the stored
 * provider on get().
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGIntegralRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AGNetGiftViewModel_Factory implements Provider<AGNetGiftViewModel> {
  // Supplies the same repository type that the integral view model factory uses.
  private final Provider<AGIntegralRepository> mRepositoryProvider;

  public AGNetGiftViewModel_Factory(Provider<AGIntegralRepository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public AGNetGiftViewModel get() {
    // Fetches from the provider on each call and returns a new view model.
    return newInstance(mRepositoryProvider.get());
  }

  public static AGNetGiftViewModel_Factory create(
      Provider<AGIntegralRepository> mRepositoryProvider) {
    return new AGNetGiftViewModel_Factory(mRepositoryProvider);
  }

  // Builds straight from a given repository.
  public static AGNetGiftViewModel newInstance(AGIntegralRepository mRepository) {
    return new AGNetGiftViewModel(mRepository);
  }
}
