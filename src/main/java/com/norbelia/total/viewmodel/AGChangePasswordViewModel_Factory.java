/*
 * Creates a new AGChangePasswordViewModel on each get call, handing it the AccountAndSafeApi that
 * the injected provider returns at that time.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.interfacee.net.AccountAndSafeApi;

import dagger.internal.Provider;

public final class AGChangePasswordViewModel_Factory implements Provider {
  private final Provider accountAndSafeApiProvider;

  private AGChangePasswordViewModel_Factory(Provider accountAndSafeApiProvider) {
    this.accountAndSafeApiProvider = accountAndSafeApiProvider;
  }

  @Override
  public AGChangePasswordViewModel get() {
    return newInstance((AccountAndSafeApi) accountAndSafeApiProvider.get());
  }

  /**
   * Only stores the provider and resolves nothing until get runs, so a provider that is not yet
   * usable causes no failure here.
   */
  public static AGChangePasswordViewModel_Factory create(Provider accountAndSafeApiProvider) {
    return new AGChangePasswordViewModel_Factory(accountAndSafeApiProvider);
  }

  public static AGChangePasswordViewModel newInstance(AccountAndSafeApi accountAndSafeApi) {
    return new AGChangePasswordViewModel(accountAndSafeApi);
  }
}
