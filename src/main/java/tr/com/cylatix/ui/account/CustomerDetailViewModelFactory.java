package tr.com.cylatix.ui.account;

import f.a.a;
import tr.com.cylatix.api.ApiService;

/**
 * Builds a fresh CustomerDetailViewModel on every get(), wired to the ApiService from
 * restApiProvider.
 */
public final class CustomerDetailViewModelFactory implements a {
  private final a<ApiService> restApiProvider;

  public CustomerDetailViewModelFactory(a<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static CustomerDetailViewModelFactory create(a<ApiService> restApiProvider) {
    return new CustomerDetailViewModelFactory(restApiProvider);
  }

  public static CustomerDetailViewModel newInstance(ApiService restApi) {
    return new CustomerDetailViewModel(restApi);
  }

  @Override
  public CustomerDetailViewModel get() {
    // restApiProvider.get() runs once per call and is not cached here.
    return newInstance(restApiProvider.get());
  }
}
