/*
 * Produces AGGoodsViewModel objects, taking an AGGoodsRepository from the held provider whenever
 * get() is called.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGGoodsRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AGGoodsViewModel_Factory implements Provider<AGGoodsViewModel> {
  private final Provider<AGGoodsRepository> mRepositoryProvider;

  public AGGoodsViewModel_Factory(Provider<AGGoodsRepository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  @Override
  public AGGoodsViewModel get() {
    // A new view model is built per call; whether the repository is reused is up to the provider.
    return newInstance(mRepositoryProvider.get());
  }

  public static AGGoodsViewModel_Factory create(
      Provider<AGGoodsRepository> mRepositoryProvider) {
    return new AGGoodsViewModel_Factory(mRepositoryProvider);
  }

  // Direct construction path that needs no provider, just the repository.
  public static AGGoodsViewModel newInstance(AGGoodsRepository mRepository) {
    return new AGGoodsViewModel(mRepository);
  }
}
