/*
 * Builds a new AGWechatRepository on each get() call: the stored provider yields an AGWechatApi,
 * which newInstance passes to the repository constructor.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGWechatApi;

import javax.inject.Provider;

public final class AGWechatRepository_Factory implements Provider {
  private final Provider myAPiProvider;

  public AGWechatRepository_Factory(Provider myAPiProvider) {
    this.myAPiProvider = myAPiProvider;
  }

  @Override
  public AGWechatRepository get() {
    // A provider returning any type other than AGWechatApi fails here with ClassCastException.
    return newInstance((AGWechatApi) this.myAPiProvider.get());
  }

  public static AGWechatRepository_Factory create(javax.inject.Provider provider) {
    return new AGWechatRepository_Factory(provider);
  }

  public static AGWechatRepository newInstance(AGWechatApi api) {
    return new AGWechatRepository(api);
  }
}
