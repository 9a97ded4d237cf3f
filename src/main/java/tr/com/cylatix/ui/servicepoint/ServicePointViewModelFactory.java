/*
 * Builds ServicePointViewModel instances for injection. get() asks the ApiService provider again
 * on every call and passes the result to newInstance, so every get() returns a new view model.
 * create() is a static shortcut for the constructor.
 */
package tr.com.cylatix.ui.servicepoint;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class ServicePointViewModelFactory implements Provider<ServicePointViewModel> {
  private final Provider<ApiService> restApiProvider;

  public ServicePointViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static ServicePointViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new ServicePointViewModelFactory(restApiProvider);
  }

  public static ServicePointViewModel newInstance(ApiService restApi) {
    return new ServicePointViewModel(restApi);
  }

  @Override
  public ServicePointViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
