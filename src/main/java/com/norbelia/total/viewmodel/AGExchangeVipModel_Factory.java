/*
 * Builds AGExchangeVipModel instances for dependency injection from four repository providers:
 * integral, VIP, general and user. get resolves each provider and passes the four results to
 * newInstance, which calls the four-argument constructor. create is the static entry that wraps
 * the providers in a factory.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGIntegralRepository;
import com.norbelia.total.repository.AGRepository;
import com.norbelia.total.repository.AGUserRepository;
import com.norbelia.total.repository.AGVipRepository;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class AGExchangeVipModel_Factory implements Provider<AGExchangeVipModel> {
  // The four provider fields are set once in the constructor and read again on every get call, so
  // no repository is cached here.
  private final Provider<AGIntegralRepository> mAGIntegralRepositoryProvider;

  private final Provider<AGVipRepository> mVipRepositoryProvider;

  private final Provider<AGRepository> mRepositoryProvider;

  private final Provider<AGUserRepository> mUserRepositoryProvider;

  public AGExchangeVipModel_Factory(Provider<AGIntegralRepository> mAGIntegralRepositoryProvider,
      Provider<AGVipRepository> mVipRepositoryProvider,
      Provider<AGRepository> mRepositoryProvider,
      Provider<AGUserRepository> mUserRepositoryProvider) {
    this.mAGIntegralRepositoryProvider = mAGIntegralRepositoryProvider;
    this.mVipRepositoryProvider = mVipRepositoryProvider;
    this.mRepositoryProvider = mRepositoryProvider;
    this.mUserRepositoryProvider = mUserRepositoryProvider;
  }

  @Override
  public AGExchangeVipModel get() {
    // Providers are queried left to right: integral, VIP, general, then user. Because all four
    // repository types differ, passing them in the wrong order would fail to compile rather than
    // mix them up at runtime.
    return newInstance(mAGIntegralRepositoryProvider.get(), mVipRepositoryProvider.get(), mRepositoryProvider.get(), mUserRepositoryProvider.get());
  }

  // create passes the four providers straight to the constructor, in the same order.
  public static AGExchangeVipModel_Factory create(
      Provider<AGIntegralRepository> mAGIntegralRepositoryProvider,
      Provider<AGVipRepository> mVipRepositoryProvider,
      Provider<AGRepository> mRepositoryProvider,
      Provider<AGUserRepository> mUserRepositoryProvider) {
    return new AGExchangeVipModel_Factory(mAGIntegralRepositoryProvider, mVipRepositoryProvider, mRepositoryProvider, mUserRepositoryProvider);
  }

  // Builds the view model directly from ready repositories, without going through any provider, so
  // callers that already hold the four instances can use it.
  public static AGExchangeVipModel newInstance(AGIntegralRepository mAGIntegralRepository,
      AGVipRepository mVipRepository, AGRepository mRepository, AGUserRepository mUserRepository) {
    return new AGExchangeVipModel(mAGIntegralRepository, mVipRepository, mRepository, mUserRepository);
  }
}
