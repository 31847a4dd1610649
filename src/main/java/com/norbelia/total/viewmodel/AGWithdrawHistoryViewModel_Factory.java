/*
 * Produces AGWithdrawHistoryViewModel objects from two providers, one for AGIntegralRepository and
 * one for AGWithdrawRepository; get() resolves both on every call and hands them, in that order,
 * to newInstance, which runs the constructor.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGIntegralRepository;
import com.norbelia.total.repository.AGWithdrawRepository;

import javax.inject.Provider;

public final class AGWithdrawHistoryViewModel_Factory implements Provider<AGWithdrawHistoryViewModel> {
  /**
   * Source of the first constructor argument.
   */
  private final Provider<AGIntegralRepository> mAGIntegralRepositoryProvider;

  /**
   * Source of the second constructor argument.
   */
  private final Provider<AGWithdrawRepository> mAGWithdrawRepositoryProvider;

  public AGWithdrawHistoryViewModel_Factory(
      Provider<AGIntegralRepository> mAGIntegralRepositoryProvider,
      Provider<AGWithdrawRepository> mAGWithdrawRepositoryProvider) {
    this.mAGIntegralRepositoryProvider = mAGIntegralRepositoryProvider;
    this.mAGWithdrawRepositoryProvider = mAGWithdrawRepositoryProvider;
  }

  @Override
  public AGWithdrawHistoryViewModel get() {
    // Arguments are evaluated left to right, so the integral repository is fetched before the
    // withdraw repository; both providers are hit on each call.
    return newInstance(mAGIntegralRepositoryProvider.get(), mAGWithdrawRepositoryProvider.get());
  }

  public static AGWithdrawHistoryViewModel_Factory create(
      Provider<AGIntegralRepository> mAGIntegralRepositoryProvider,
      Provider<AGWithdrawRepository> mAGWithdrawRepositoryProvider) {
    return new AGWithdrawHistoryViewModel_Factory(mAGIntegralRepositoryProvider, mAGWithdrawRepositoryProvider);
  }

  public static AGWithdrawHistoryViewModel newInstance(AGIntegralRepository mAGIntegralRepository,
      AGWithdrawRepository mAGWithdrawRepository) {
    return new AGWithdrawHistoryViewModel(mAGIntegralRepository, mAGWithdrawRepository);
  }
}
