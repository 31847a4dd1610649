/*
 * Produces AGUserViewModel instances: the constructor keeps an AGUserRepository provider, and
 * get() pulls a repository from it and passes it to newInstance.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGUserRepository;

import javax.inject.Provider;

public final class AGUserViewModel_Factory implements Provider<AGUserViewModel> {
  private final Provider<AGUserRepository> mRepositoryProvider;

  public AGUserViewModel_Factory(Provider<AGUserRepository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public AGUserViewModel get() {
    // Whether repositories are shared between view models depends on the provider passed in, not
    // on this class.
    return newInstance(mRepositoryProvider.get());
  }

  public static AGUserViewModel_Factory create(Provider<AGUserRepository> mRepositoryProvider) {
    return new AGUserViewModel_Factory(mRepositoryProvider);
  }

  public static AGUserViewModel newInstance(AGUserRepository mRepository) {
    return new AGUserViewModel(mRepository);
  }
}
