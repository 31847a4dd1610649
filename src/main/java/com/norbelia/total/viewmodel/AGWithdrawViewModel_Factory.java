/*
 * Builds AGWithdrawViewModel objects that take an AGIntegralRepository and an
 * AGWithdrawRepository; the constructor stores one provider for each, and every get() pulls both
 * and constructs a new view model.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGIntegralRepository;
import com.norbelia.total.repository.AGWithdrawRepository;

import javax.inject.Provider;

public final class AGWithdrawViewModel_Factory implements Provider<AGWithdrawViewModel> {
  private final Provider<AGIntegralRepository> mAGIntegralRepositoryProvider;

  private final Provider<AGWithdrawRepository> mAGWithdrawRepositoryProvider;

  /**
   * Providers are only stored here; neither repository is created until get() runs.
   */
  public AGWithdrawViewModel_Factory(Provider<AGIntegralRepository> mAGIntegralRepositoryProvider,
      Provider<AGWithdrawRepository> mAGWithdrawRepositoryProvider) {
    this.mAGIntegralRepositoryProvider = mAGIntegralRepositoryProvider;
    this.mAGWithdrawRepositoryProvider = mAGWithdrawRepositoryProvider;
  }

  @Override
  public AGWithdrawViewModel get() {
    // The integral repository is requested first because Java evaluates arguments left to right.
    return newInstance(mAGIntegralRepositoryProvider.get(), mAGWithdrawRepositoryProvider.get());
  }

  public static AGWithdrawViewModel_Factory create(
      Provider<AGIntegralRepository> mAGIntegralRepositoryProvider,
      Provider<AGWithdrawRepository> mAGWithdrawRepositoryProvider) {
    return new AGWithdrawViewModel_Factory(mAGIntegralRepositoryProvider, mAGWithdrawRepositoryProvider);
  }

  public static AGWithdrawViewModel newInstance(AGIntegralRepository mAGIntegralRepository,
      AGWithdrawRepository mAGWithdrawRepository) {
    // Lets callers with both repositories in hand skip the providers.
    return new AGWithdrawViewModel(mAGIntegralRepository, mAGWithdrawRepository);
  }
}
