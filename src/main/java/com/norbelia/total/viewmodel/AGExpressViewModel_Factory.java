/*
 * Builds AGExpressViewModel instances for dependency injection. get takes an AGExpressRepository
 * from the stored provider and passes it to newInstance, which calls the constructor. create wraps
 * a repository provider in this factory.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGExpressRepository;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class AGExpressViewModel_Factory implements Provider<AGExpressViewModel> {
  private final Provider<AGExpressRepository> mRepositoryProvider;

  public AGExpressViewModel_Factory(Provider<AGExpressRepository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public AGExpressViewModel get() {
    // Each call makes a new view model and fetches the repository from the provider again.
    return newInstance(mRepositoryProvider.get());
  }

  public static AGExpressViewModel_Factory create(
      Provider<AGExpressRepository> mRepositoryProvider) {
    return new AGExpressViewModel_Factory(mRepositoryProvider);
  }

  public static AGExpressViewModel newInstance(AGExpressRepository mRepository) {
    return new AGExpressViewModel(mRepository);
  }
}
