/*
 * Supplies AGViewModel instances, each built by get() from an AGRepository taken from the provider
 * given at construction.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGRepository;

import javax.inject.Provider;

public final class AGViewModel_Factory implements Provider<AGViewModel> {
  /**
   * Read once per get(); never called by the constructor or create().
   */
  private final Provider<AGRepository> mRepositoryProvider;

  public AGViewModel_Factory(Provider<AGRepository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public AGViewModel get() {
    return newInstance(mRepositoryProvider.get());
  }

  public static AGViewModel_Factory create(Provider<AGRepository> mRepositoryProvider) {
    return new AGViewModel_Factory(mRepositoryProvider);
  }

  public static AGViewModel newInstance(AGRepository mRepository) {
    // Same construction path used by get().
    return new AGViewModel(mRepository);
  }
}
