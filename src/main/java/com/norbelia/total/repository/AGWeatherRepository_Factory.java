/*
 * Builds a new AGWeatherRepository on each get() call: the stored provider yields an AGWeatherApi,
 * which newInstance passes to the repository constructor.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGWeatherApi;

import javax.inject.Provider;

public final class AGWeatherRepository_Factory implements Provider {
  private final Provider myAPiProvider;

  public AGWeatherRepository_Factory(Provider myAPiProvider) {
    this.myAPiProvider = myAPiProvider;
  }

  @Override
  public AGWeatherRepository get() {
    // Nothing is cached, so every call fetches the API again and returns a distinct repository
    // object.
    return newInstance((AGWeatherApi) this.myAPiProvider.get());
  }

  public static AGWeatherRepository_Factory create(javax.inject.Provider provider) {
    return new AGWeatherRepository_Factory(provider);
  }

  public static AGWeatherRepository newInstance(AGWeatherApi api) {
    return new AGWeatherRepository(api);
  }
}
