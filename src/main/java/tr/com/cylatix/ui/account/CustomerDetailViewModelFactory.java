/*
 * Builds a CustomerDetailViewModel from an ApiService. newInstance does this directly, and get()
 * first asks the held provider for the service.
 */
package tr.com.cylatix.ui.account;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class CustomerDetailViewModelFactory implements Provider<CustomerDetailViewModel> {
  private final Provider<ApiService> restApiProvider;

  public CustomerDetailViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static CustomerDetailViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new CustomerDetailViewModelFactory(restApiProvider);
  }

  public static CustomerDetailViewModel newInstance(ApiService restApi) {
    return new CustomerDetailViewModel(restApi);
  }

  @Override
  public CustomerDetailViewModel get() {
    // Each call yields a fresh view model because nothing is cached here. The provider decides
    // whether the ApiService is shared between calls.
    return newInstance(restApiProvider.get());
  }
}
