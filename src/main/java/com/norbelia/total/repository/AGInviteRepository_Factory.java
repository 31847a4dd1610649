/*
 * Builds AGInviteRepository objects from an AGInviteApi supplied by another provider. The get
 * method fetches the API and builds a fresh repository every time, while newInstance bypasses the
 * provider and builds the repository directly.
 */
package com.norbelia.total.repository;

import com.norbelia.total.interfacee.net.AGInviteApi;

import dagger.internal.Provider;

public final class AGInviteRepository_Factory implements Provider {
  private final Provider inviteApiProvider;

  private AGInviteRepository_Factory(Provider inviteApiProvider) {
    this.inviteApiProvider = inviteApiProvider;
  }

  @Override
  public AGInviteRepository get() {
    // Fails with a ClassCastException if the bound provider returns anything other than an
    // AGInviteApi.
    return newInstance((AGInviteApi) inviteApiProvider.get());
  }

  public static AGInviteRepository_Factory create(Provider inviteApiProvider) {
    return new AGInviteRepository_Factory(inviteApiProvider);
  }

  public static AGInviteRepository newInstance(AGInviteApi inviteApi) {
    return new AGInviteRepository(inviteApi);
  }
}
