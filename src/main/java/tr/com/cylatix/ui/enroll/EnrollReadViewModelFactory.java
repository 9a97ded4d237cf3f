package tr.com.cylatix.ui.enroll;

import f.a.a;
import tr.com.cylatix.api.ApiService;

/**
 * Each get() call gives a distinct EnrollReadViewModel built from the current restApiProvider
 * result.
 */
public final class EnrollReadViewModelFactory implements a {
  private final a<ApiService> restApiProvider;

  public EnrollReadViewModelFactory(a<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static EnrollReadViewModelFactory create(a<ApiService> restApiProvider) {
    return new EnrollReadViewModelFactory(restApiProvider);
  }

  /**
   * Static path that takes the ApiService directly and skips restApiProvider.
   */
  public static EnrollReadViewModel newInstance(ApiService restApi) {
    return new EnrollReadViewModel(restApi);
  }

  @Override
  public EnrollReadViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
