/*
 * Creates AGWeatherViewModel objects, each constructed by get() with an AGWeatherRepository drawn
 * from the provider held since construction.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGWeatherRepository;

import javax.inject.Provider;

public final class AGWeatherViewModel_Factory implements Provider<AGWeatherViewModel> {
  private final Provider<AGWeatherRepository> mRepositoryProvider;

  public AGWeatherViewModel_Factory(Provider<AGWeatherRepository> mRepositoryProvider) {
    // The provider is kept, not its value, so every get() asks it again.
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public AGWeatherViewModel get() {
    return newInstance(mRepositoryProvider.get());
  }

  public static AGWeatherViewModel_Factory create(
      Provider<AGWeatherRepository> mRepositoryProvider) {
    return new AGWeatherViewModel_Factory(mRepositoryProvider);
  }

  public static AGWeatherViewModel newInstance(AGWeatherRepository mRepository) {
    // Also usable directly when a repository is already at hand.
    return new AGWeatherViewModel(mRepository);
  }
}
