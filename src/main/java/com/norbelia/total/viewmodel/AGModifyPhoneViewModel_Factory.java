/*
 * Creates an AGModifyPhoneViewModel from the Application, an AccountAndSafeApi and an AGBottomApi,
 * each pulled from its own provider. A new view model is built on every get call, and the
 * providers are resolved again each time.
 */
package com.norbelia.total.viewmodel;

import android.app.Application;

import com.norbelia.total.interfacee.net.AGBottomApi;
import com.norbelia.total.interfacee.net.AccountAndSafeApi;

import dagger.internal.Provider;

public final class AGModifyPhoneViewModel_Factory implements Provider {
  private final Provider applicationProvider;

  /**
   * Named as a repository, but get casts its value to AccountAndSafeApi.
   */
  private final Provider mRepositoryProvider;

  private final Provider mBottomRepositoryProvider;

  private AGModifyPhoneViewModel_Factory(Provider applicationProvider,
      Provider mRepositoryProvider, Provider mBottomRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.mRepositoryProvider = mRepositoryProvider;
    this.mBottomRepositoryProvider = mBottomRepositoryProvider;
  }

  @Override
  public AGModifyPhoneViewModel get() {
    return newInstance((Application) applicationProvider.get(), (AccountAndSafeApi) mRepositoryProvider.get(), (AGBottomApi) mBottomRepositoryProvider.get());
  }

  public static AGModifyPhoneViewModel_Factory create(Provider applicationProvider,
      Provider mRepositoryProvider, Provider mBottomRepositoryProvider) {
    // The providers must be passed in the order the constructor expects. All three share the raw
    // Provider type, so a mix-up only shows in get.
    return new AGModifyPhoneViewModel_Factory(applicationProvider, mRepositoryProvider, mBottomRepositoryProvider);
  }

  public static AGModifyPhoneViewModel newInstance(Application application,
      AccountAndSafeApi mRepository, AGBottomApi mBottomRepository) {
    return new AGModifyPhoneViewModel(application, mRepository, mBottomRepository);
  }
}
