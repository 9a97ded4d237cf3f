/*
 * Builds EnrollVerifyViewModel objects for injection. The ApiService comes from a stored provider
 * and is resolved again on every request, not once at construction.
 */
package tr.com.cylatix.ui.enroll;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class EnrollVerifyViewModelFactory implements Provider<EnrollVerifyViewModel> {
  /**
   * Final and set only in the constructor, so the source of the service cannot change after the
   * factory is created.
   */
  private final Provider<ApiService> restApiProvider;

  public EnrollVerifyViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static EnrollVerifyViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new EnrollVerifyViewModelFactory(restApiProvider);
  }

  public static EnrollVerifyViewModel newInstance(ApiService restApi) {
    return new EnrollVerifyViewModel(restApi);
  }

  @Override
  public EnrollVerifyViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
