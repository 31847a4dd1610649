/*
 * Creates AGVIpViewModel objects backed by an AGVipRepository; get() resolves the repository
 * through the stored provider, and newInstance accepts one directly.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGVipRepository;

import javax.inject.Provider;

public final class AGVIpViewModel_Factory implements Provider<AGVIpViewModel> {
  private final Provider<AGVipRepository> mRepositoryProvider;

  public AGVIpViewModel_Factory(Provider<AGVipRepository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public AGVIpViewModel get() {
    // A new view model is constructed on every call; this class caches nothing.
    return newInstance(mRepositoryProvider.get());
  }

  public static AGVIpViewModel_Factory create(Provider<AGVipRepository> mRepositoryProvider) {
    // Equivalent to the public constructor.
    return new AGVIpViewModel_Factory(mRepositoryProvider);
  }

  public static AGVIpViewModel newInstance(AGVipRepository mRepository) {
    return new AGVIpViewModel(mRepository);
  }
}
