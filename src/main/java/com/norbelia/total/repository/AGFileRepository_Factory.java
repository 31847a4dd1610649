/*
 * Builds a new AGFileRepository on each get() call: the AGFileApi comes from the provider stored
 * at construction and goes to the repository through newInstance.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGFileApi;

import javax.inject.Provider;

public final class AGFileRepository_Factory implements Provider {
  private final Provider fileApiProvider;

  public AGFileRepository_Factory(Provider fileApiProvider) {
    this.fileApiProvider = fileApiProvider;
  }

  @Override
  public AGFileRepository get() {
    return newInstance((AGFileApi) this.fileApiProvider.get());
  }

  /**
   * create() only wraps the given provider; the provider is not queried until get() is called.
   */
  public static AGFileRepository_Factory create(javax.inject.Provider provider) {
    return new AGFileRepository_Factory(provider);
  }

  public static AGFileRepository newInstance(AGFileApi api) {
    return new AGFileRepository(api);
  }
}
