/*
 * Builds AGContactViewModel instances for dependency injection. get takes an AGContactRepository
 * from the stored provider and passes it to newInstance, which calls the constructor. create wraps
 * a repository provider in this factory.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGContactRepository;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class AGContactViewModel_Factory implements Provider<AGContactViewModel> {
  private final Provider<AGContactRepository> mRepositoryProvider;

  public AGContactViewModel_Factory(Provider<AGContactRepository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public AGContactViewModel get() {
    // Each call returns a new view model, with the repository fetched from the provider at call
    // time.
    return newInstance(mRepositoryProvider.get());
  }

  public static AGContactViewModel_Factory create(
      Provider<AGContactRepository> mRepositoryProvider) {
    return new AGContactViewModel_Factory(mRepositoryProvider);
  }

  public static AGContactViewModel newInstance(AGContactRepository mRepository) {
    return new AGContactViewModel(mRepository);
  }
}
