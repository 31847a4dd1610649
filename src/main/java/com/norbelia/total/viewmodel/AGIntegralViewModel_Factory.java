/*
 * Creates AGIntegralViewModel objects, pulling an AGIntegralRepository from the stored provider
 * each time get() runs.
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
public final class AGIntegralViewModel_Factory implements Provider<AGIntegralViewModel> {
  // A provider is kept rather than a repository instance, so the lookup is deferred until get().
  private final Provider<AGIntegralRepository> mRepositoryProvider;

  public AGIntegralViewModel_Factory(Provider<AGIntegralRepository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public AGIntegralViewModel get() {
    // Every call returns a new view model.
    return newInstance(mRepositoryProvider.get());
  }

  public static AGIntegralViewModel_Factory create(
      Provider<AGIntegralRepository> mRepositoryProvider) {
    return new AGIntegralViewModel_Factory(mRepositoryProvider);
  }

  // Constructs from an already obtained repository, with no provider involved.
  public static AGIntegralViewModel newInstance(AGIntegralRepository mRepository) {
    return new AGIntegralViewModel(mRepository);
  }
}
