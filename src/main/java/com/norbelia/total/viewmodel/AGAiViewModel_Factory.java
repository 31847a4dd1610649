/*
 * Assembles an AGAiViewModel from three providers: an AGAiRepository, an AGIntegralRepository and
 * the Application. Each get call resolves all three providers again and builds a new view model,
 * while create only stores the providers and resolves nothing.
 */
package com.norbelia.total.viewmodel;

import android.app.Application;

import com.norbelia.total.repository.AGAiRepository;
import com.norbelia.total.repository.AGIntegralRepository;

import dagger.internal.Provider;

public final class AGAiViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  private final Provider mAGIntegralRepositoryProvider;

  private final Provider applicationProvider;

  private AGAiViewModel_Factory(Provider repositoryProvider,
      Provider mAGIntegralRepositoryProvider, Provider applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.mAGIntegralRepositoryProvider = mAGIntegralRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AGAiViewModel get() {
    // The providers are resolved left to right, in constructor order. If any of them returns the
    // wrong type, its cast fails before the view model is built.
    return newInstance((AGAiRepository) repositoryProvider.get(), (AGIntegralRepository) mAGIntegralRepositoryProvider.get(), (Application) applicationProvider.get());
  }

  public static AGAiViewModel_Factory create(Provider repositoryProvider,
      Provider mAGIntegralRepositoryProvider, Provider applicationProvider) {
    return new AGAiViewModel_Factory(repositoryProvider, mAGIntegralRepositoryProvider, applicationProvider);
  }

  public static AGAiViewModel newInstance(AGAiRepository repository,
      AGIntegralRepository mAGIntegralRepository, Application application) {
    return new AGAiViewModel(repository, mAGIntegralRepository, application);
  }
}
