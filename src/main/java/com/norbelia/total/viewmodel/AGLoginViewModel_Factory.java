/*
 * Creates AGLoginViewModel objects, each built from an AGBottomRepository taken from the stored
 * provider when get() runs.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGBottomRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AGLoginViewModel_Factory implements Provider<AGLoginViewModel> {
  // Deferred source of the AGBottomRepository.
  private final Provider<AGBottomRepository> mRepositoryProvider;

  public AGLoginViewModel_Factory(Provider<AGBottomRepository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public AGLoginViewModel get() {
    // Builds one new view model per call; whether the repository is shared depends on the
    // provider.
    return newInstance(mRepositoryProvider.get());
  }

  public static AGLoginViewModel_Factory create(
      Provider<AGBottomRepository> mRepositoryProvider) {
    return new AGLoginViewModel_Factory(mRepositoryProvider);
  }

  // Construction path that takes the repository directly.
  public static AGLoginViewModel newInstance(AGBottomRepository mRepository) {
    return new AGLoginViewModel(mRepository);
  }
}
