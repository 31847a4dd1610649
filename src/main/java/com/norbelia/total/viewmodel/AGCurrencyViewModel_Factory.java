/*
 * Builds AGCurrencyViewModel instances for dependency injection. get obtains an
 * AGCurrencyRepository from the stored provider and passes it to newInstance, which runs the
 * constructor. create is the static way to wrap a repository provider in this factory.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGCurrencyRepository;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class AGCurrencyViewModel_Factory implements Provider<AGCurrencyViewModel> {
  private final Provider<AGCurrencyRepository> mRepositoryProvider;

  public AGCurrencyViewModel_Factory(Provider<AGCurrencyRepository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public AGCurrencyViewModel get() {
    // Every call gives a new view model, and the provider is queried again each time.
    return newInstance(mRepositoryProvider.get());
  }

  public static AGCurrencyViewModel_Factory create(
      Provider<AGCurrencyRepository> mRepositoryProvider) {
    return new AGCurrencyViewModel_Factory(mRepositoryProvider);
  }

  public static AGCurrencyViewModel newInstance(AGCurrencyRepository mRepository) {
    return new AGCurrencyViewModel(mRepository);
  }
}
