/*
 * Builds AGAppMarketViewModel instances for dependency injection. get pulls an AGMarketRepository
 * from the stored provider and hands it to newInstance, which calls the view model's constructor.
 * create is the static way to wrap a repository provider in this factory.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGMarketRepository;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class AGAppMarketViewModel_Factory implements Provider<AGAppMarketViewModel> {
  private final Provider<AGMarketRepository> mRepositoryProvider;

  public AGAppMarketViewModel_Factory(Provider<AGMarketRepository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public AGAppMarketViewModel get() {
    // Every call builds a new view model and asks the provider again, so the repository passed in
    // is whatever the provider returns at that moment.
    return newInstance(mRepositoryProvider.get());
  }

  public static AGAppMarketViewModel_Factory create(
      Provider<AGMarketRepository> mRepositoryProvider) {
    return new AGAppMarketViewModel_Factory(mRepositoryProvider);
  }

  public static AGAppMarketViewModel newInstance(AGMarketRepository mRepository) {
    return new AGAppMarketViewModel(mRepository);
  }
}
