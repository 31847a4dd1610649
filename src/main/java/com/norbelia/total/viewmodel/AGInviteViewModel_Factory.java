/*
 * Builds AGInviteViewModel instances from an AGInviteRepository supplied by the injected provider.
 * The create method wires the provider, and each get call resolves it and builds a fresh view
 * model.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.repository.AGInviteRepository;

import dagger.internal.Provider;

public final class AGInviteViewModel_Factory implements Provider {
  private final Provider inviteRepositoryProvider;

  private AGInviteViewModel_Factory(Provider inviteRepositoryProvider) {
    this.inviteRepositoryProvider = inviteRepositoryProvider;
  }

  @Override
  public AGInviteViewModel get() {
    return newInstance((AGInviteRepository) inviteRepositoryProvider.get());
  }

  public static AGInviteViewModel_Factory create(Provider inviteRepositoryProvider) {
    return new AGInviteViewModel_Factory(inviteRepositoryProvider);
  }

  /**
   * Builds the view model directly when a repository is already at hand.
   */
  public static AGInviteViewModel newInstance(AGInviteRepository inviteRepository) {
    return new AGInviteViewModel(inviteRepository);
  }
}
