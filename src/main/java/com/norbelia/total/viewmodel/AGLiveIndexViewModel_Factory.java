/*
 * Creates AGLiveIndexViewModel objects from an AGWeatherRepository fetched through the stored
 * provider on every get().
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGWeatherRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AGLiveIndexViewModel_Factory implements Provider<AGLiveIndexViewModel> {
  // Provider of the weather repository that the live-index view model is built with.
  private final Provider<AGWeatherRepository> mRepositoryProvider;

  public AGLiveIndexViewModel_Factory(Provider<AGWeatherRepository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public AGLiveIndexViewModel get() {
    // Queries the provider anew and builds a new view model per call.
    return newInstance(mRepositoryProvider.get());
  }

  public static AGLiveIndexViewModel_Factory create(
      Provider<AGWeatherRepository> mRepositoryProvider) {
    return new AGLiveIndexViewModel_Factory(mRepositoryProvider);
  }

  // Builds directly from a given weather repository.
  public static AGLiveIndexViewModel newInstance(AGWeatherRepository mRepository) {
    return new AGLiveIndexViewModel(mRepository);
  }
}
