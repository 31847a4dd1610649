/*
 * Creates AGReceiptViewModel objects from an AGReceiptRepository provider; each get() asks the
 * provider for a repository and builds a fresh view model, so two calls give two view models.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGReceiptRepository;

import javax.inject.Provider;

public final class AGReceiptViewModel_Factory implements Provider<AGReceiptViewModel> {
  private final Provider<AGReceiptRepository> mRepositoryProvider;

  public AGReceiptViewModel_Factory(Provider<AGReceiptRepository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public AGReceiptViewModel get() {
    return newInstance(mRepositoryProvider.get());
  }

  public static AGReceiptViewModel_Factory create(
      Provider<AGReceiptRepository> mRepositoryProvider) {
    return new AGReceiptViewModel_Factory(mRepositoryProvider);
  }

  /**
   * Skips the provider, for callers that already hold a repository.
   */
  public static AGReceiptViewModel newInstance(AGReceiptRepository mRepository) {
    return new AGReceiptViewModel(mRepository);
  }
}
