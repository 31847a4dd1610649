/*
 * Creates AGFileViewModel objects from two providers, an AGFileRepository and an AGDomainApi, and
 * queries each afresh on every get() call.
 */
package com.norbelia.total.viewmodel;

import com.norbelia.total.interfacee.net.AGDomainApi;
import com.norbelia.total.repository.AGFileRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AGFileViewModel_Factory implements Provider<AGFileViewModel> {
  private final Provider<AGFileRepository> repositoryProvider;

  // Supplies the AGDomainApi passed as the view model's second constructor argument.
  private final Provider<AGDomainApi> repositoryDomainProvider;

  public AGFileViewModel_Factory(Provider<AGFileRepository> repositoryProvider,
      Provider<AGDomainApi> repositoryDomainProvider) {
    this.repositoryProvider = repositoryProvider;
    this.repositoryDomainProvider = repositoryDomainProvider;
  }

  @Override
  public AGFileViewModel get() {
    // Java evaluates arguments left to right, so the file repository is obtained before the domain
    // API.
    return newInstance(repositoryProvider.get(), repositoryDomainProvider.get());
  }

  public static AGFileViewModel_Factory create(Provider<AGFileRepository> repositoryProvider,
      Provider<AGDomainApi> repositoryDomainProvider) {
    return new AGFileViewModel_Factory(repositoryProvider, repositoryDomainProvider);
  }

  public static AGFileViewModel newInstance(AGFileRepository repository,
      AGDomainApi repositoryDomain) {
    // Argument order matches the constructor: repository first, then the domain API.
    return new AGFileViewModel(repository, repositoryDomain);
  }
}
