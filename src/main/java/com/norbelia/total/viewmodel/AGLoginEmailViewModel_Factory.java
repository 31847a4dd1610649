/*
 * Builds a new AGLoginEmailViewModel on each get call around the AGUserRepository obtained from
 * the injected provider, while create only records that provider.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGUserRepository;

import dagger.internal.Provider;

public final class AGLoginEmailViewModel_Factory implements Provider {
  private final Provider userRepositoryProvider;

  private AGLoginEmailViewModel_Factory(Provider userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public AGLoginEmailViewModel get() {
    return newInstance((AGUserRepository) userRepositoryProvider.get());
  }

  public static AGLoginEmailViewModel_Factory create(Provider userRepositoryProvider) {
    return new AGLoginEmailViewModel_Factory(userRepositoryProvider);
  }

  /**
   * Direct construction path that bypasses the provider when the repository is already available.
   */
  public static AGLoginEmailViewModel newInstance(AGUserRepository userRepository) {
    return new AGLoginEmailViewModel(userRepository);
  }
}
