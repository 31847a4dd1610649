/*
 * Builds a new AGSetPasswordViewModel on each get call from the AccountAndSafeApi that the
 * injected provider returns.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.interfacee.net.AccountAndSafeApi;

import dagger.internal.Provider;

public final class AGSetPasswordViewModel_Factory implements Provider {
  /**
   * Despite its name, this provider must supply an AccountAndSafeApi, because the cast in get
   * requires it.
   */
  private final Provider mRepositoryProvider;

  private AGSetPasswordViewModel_Factory(Provider mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public AGSetPasswordViewModel get() {
    return newInstance((AccountAndSafeApi) mRepositoryProvider.get());
  }

  public static AGSetPasswordViewModel_Factory create(Provider mRepositoryProvider) {
    return new AGSetPasswordViewModel_Factory(mRepositoryProvider);
  }

  /**
   * Lets a caller build the view model directly from an AccountAndSafeApi it already holds, with
   * no provider involved.
   */
  public static AGSetPasswordViewModel newInstance(AccountAndSafeApi mRepository) {
    return new AGSetPasswordViewModel(mRepository);
  }
}
