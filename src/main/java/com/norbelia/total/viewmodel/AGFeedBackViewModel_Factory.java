/*
 * Creates AGFeedBackViewModel objects, fetching an AGFeedBackRepository from the stored provider
 * on every get().
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGFeedBackRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AGFeedBackViewModel_Factory implements Provider<AGFeedBackViewModel> {
  private final Provider<AGFeedBackRepository> repositoryProvider;

  public AGFeedBackViewModel_Factory(Provider<AGFeedBackRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AGFeedBackViewModel get() {
    // Each call asks the provider again and returns a new view model; whether the repository is
    // shared depends on that provider.
    return newInstance(repositoryProvider.get());
  }

  public static AGFeedBackViewModel_Factory create(
      Provider<AGFeedBackRepository> repositoryProvider) {
    return new AGFeedBackViewModel_Factory(repositoryProvider);
  }

  // Builds directly from a supplied repository, bypassing any provider.
  public static AGFeedBackViewModel newInstance(AGFeedBackRepository repository) {
    return new AGFeedBackViewModel(repository);
  }
}
