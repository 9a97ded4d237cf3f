/*
 * Supplies EnrollReadViewModel instances, each constructed with the ApiService that the held
 * provider yields when get() is called.
 */
package tr.com.cylatix.ui.enroll;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class EnrollReadViewModelFactory implements Provider<EnrollReadViewModel> {
  private final Provider<ApiService> restApiProvider;

  public EnrollReadViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static EnrollReadViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new EnrollReadViewModelFactory(restApiProvider);
  }

  public static EnrollReadViewModel newInstance(ApiService restApi) {
    return new EnrollReadViewModel(restApi);
  }

  @Override
  public EnrollReadViewModel get() {
    // Runs in two steps: resolve the service, then construct. If the provider throws, the
    // exception propagates and no view model is created.
    return newInstance(restApiProvider.get());
  }
}
