/*
 * Produces a new AGJutuikeViewModel on every get call and passes it the AGJutuikeRepository that
 * the injected provider currently returns.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGJutuikeRepository;

import dagger.internal.Provider;

public final class AGJutuikeViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  private AGJutuikeViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AGJutuikeViewModel get() {
    // The raw Provider yields Object, so a binding of any other type fails here with a
    // ClassCastException.
    return newInstance((AGJutuikeRepository) repositoryProvider.get());
  }

  public static AGJutuikeViewModel_Factory create(Provider repositoryProvider) {
    return new AGJutuikeViewModel_Factory(repositoryProvider);
  }

  public static AGJutuikeViewModel newInstance(AGJutuikeRepository repository) {
    return new AGJutuikeViewModel(repository);
  }
}
