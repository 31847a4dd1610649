/*
 * Assembles an AGModifyEmailViewModel from four providers: the Application, an AccountAndSafeApi,
 * an AGBottomApi and an AGUserApi. Each get call resolves all four and builds a new view model,
 * while create and the constructor only store the providers.
 */
package com.norbelia.total.viewmodel;

import android.app.Application;

import com.norbelia.total.interfacee.net.AGBottomApi;
import com.norbelia.total.interfacee.net.AGUserApi;
import com.norbelia.total.interfacee.net.AccountAndSafeApi;

import dagger.internal.Provider;

public final class AGModifyEmailViewModel_Factory implements Provider {
  private final Provider applicationProvider;

  /**
   * Despite its name, this provider must yield an AccountAndSafeApi rather than a repository, or
   * the cast in get fails.
   */
  private final Provider mRepositoryProvider;

  /**
   * Must yield an AGBottomApi, because the cast in get requires it.
   */
  private final Provider mBottomRepositoryProvider;

  private final Provider userApiProvider;

  private AGModifyEmailViewModel_Factory(Provider applicationProvider,
      Provider mRepositoryProvider, Provider mBottomRepositoryProvider,
      Provider userApiProvider) {
    this.applicationProvider = applicationProvider;
    this.mRepositoryProvider = mRepositoryProvider;
    this.mBottomRepositoryProvider = mBottomRepositoryProvider;
    this.userApiProvider = userApiProvider;
  }

  @Override
  public AGModifyEmailViewModel get() {
    // The argument order must match newInstance: Application, AccountAndSafeApi, AGBottomApi,
    // AGUserApi. Swapping two providers in create only shows up here, as a ClassCastException.
    return newInstance((Application) applicationProvider.get(), (AccountAndSafeApi) mRepositoryProvider.get(), (AGBottomApi) mBottomRepositoryProvider.get(), (AGUserApi) userApiProvider.get());
  }

  public static AGModifyEmailViewModel_Factory create(Provider applicationProvider,
      Provider mRepositoryProvider, Provider mBottomRepositoryProvider,
      Provider userApiProvider) {
    return new AGModifyEmailViewModel_Factory(applicationProvider, mRepositoryProvider, mBottomRepositoryProvider, userApiProvider);
  }

  public static AGModifyEmailViewModel newInstance(Application application,
      AccountAndSafeApi mRepository, AGBottomApi mBottomRepository, AGUserApi userApi) {
    return new AGModifyEmailViewModel(application, mRepository, mBottomRepository, userApi);
  }
}
