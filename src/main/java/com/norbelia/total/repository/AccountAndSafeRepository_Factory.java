/*
 * Builds a new AccountAndSafeRepository on each get() call, fetching an AccountAndSafeApi from the
 * provider stored at construction and passing it through newInstance to the repository
 * constructor.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AccountAndSafeApi;

import javax.inject.Provider;

public final class AccountAndSafeRepository_Factory implements Provider {
  private final Provider myAPiProvider;

  public AccountAndSafeRepository_Factory(Provider myAPiProvider) {
    this.myAPiProvider = myAPiProvider;
  }

  @Override
  public AccountAndSafeRepository get() {
    // The unchecked cast means a provider of a different type fails only when get() is called, not
    // when create() wraps it.
    return newInstance((AccountAndSafeApi) this.myAPiProvider.get());
  }

  public static AccountAndSafeRepository_Factory create(javax.inject.Provider provider) {
    return new AccountAndSafeRepository_Factory(provider);
  }

  public static AccountAndSafeRepository newInstance(AccountAndSafeApi api) {
    return new AccountAndSafeRepository(api);
  }
}
