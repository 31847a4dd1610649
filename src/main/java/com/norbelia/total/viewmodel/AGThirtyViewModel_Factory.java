/*
 * Builds AGThirtyViewModel objects, each backed by an AGWechatRepository obtained from the stored
 * provider at the moment get() is called.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGWechatRepository;

import javax.inject.Provider;

public final class AGThirtyViewModel_Factory implements Provider<AGThirtyViewModel> {
  private final Provider<AGWechatRepository> mRepositoryProvider;

  public AGThirtyViewModel_Factory(Provider<AGWechatRepository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public AGThirtyViewModel get() {
    return newInstance(mRepositoryProvider.get());
  }

  public static AGThirtyViewModel_Factory create(
      Provider<AGWechatRepository> mRepositoryProvider) {
    // Only stores the provider; no repository is requested until get().
    return new AGThirtyViewModel_Factory(mRepositoryProvider);
  }

  public static AGThirtyViewModel newInstance(AGWechatRepository mRepository) {
    // Constructs directly from an existing repository, without any provider.
    return new AGThirtyViewModel(mRepository);
  }
}
