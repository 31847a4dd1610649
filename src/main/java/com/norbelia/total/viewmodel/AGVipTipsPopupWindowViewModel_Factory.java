/*
 * Builds AGVipTipsPopupWindowViewModel objects that need two repositories, an AGIntegralRepository
 * and an AGVipRepository; get() fetches one of each from the stored providers and passes them to
 * newInstance.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGIntegralRepository;
import com.norbelia.total.repository.AGVipRepository;

import javax.inject.Provider;

public final class AGVipTipsPopupWindowViewModel_Factory implements Provider<AGVipTipsPopupWindowViewModel> {
  /**
   * Feeds the AGIntegralRepository argument, which comes first in the constructor.
   */
  private final Provider<AGIntegralRepository> mRepositoryProvider;

  private final Provider<AGVipRepository> mVipRepositoryProvider;

  public AGVipTipsPopupWindowViewModel_Factory(
      Provider<AGIntegralRepository> mRepositoryProvider,
      Provider<AGVipRepository> mVipRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
    this.mVipRepositoryProvider = mVipRepositoryProvider;
  }

  @Override
  public AGVipTipsPopupWindowViewModel get() {
    // Java evaluates arguments left to right, so the integral repository is requested before the
    // VIP one.
    return newInstance(mRepositoryProvider.get(), mVipRepositoryProvider.get());
  }

  public static AGVipTipsPopupWindowViewModel_Factory create(
      Provider<AGIntegralRepository> mRepositoryProvider,
      Provider<AGVipRepository> mVipRepositoryProvider) {
    // Stores both providers without calling either.
    return new AGVipTipsPopupWindowViewModel_Factory(mRepositoryProvider, mVipRepositoryProvider);
  }

  public static AGVipTipsPopupWindowViewModel newInstance(AGIntegralRepository mRepository,
      AGVipRepository mVipRepository) {
    return new AGVipTipsPopupWindowViewModel(mRepository, mVipRepository);
  }
}
