/*
 * Creates ApplicationViewModel objects: get() resolves the ApiService through the stored provider
 * and hands it to newInstance, which callers already holding a service can also use directly.
 */
package tr.com.cylatix.ui.applications;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class ApplicationViewModelFactory implements Provider<ApplicationViewModel> {
  /**
   * This provider is only called inside get(), not at construction, so no service is requested
   * until a view model is needed.
   */
  private final Provider<ApiService> restApiProvider;

  public ApplicationViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static ApplicationViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new ApplicationViewModelFactory(restApiProvider);
  }

  public static ApplicationViewModel newInstance(ApiService restApi) {
    return new ApplicationViewModel(restApi);
  }

  @Override
  public ApplicationViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
