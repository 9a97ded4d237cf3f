package tr.com.cylatix.ui.enroll;

import f.a.a;
import tr.com.cylatix.api.ApiService;

/**
 * Produces a new EnrollVerifyViewModel per get(), querying restApiProvider each time rather than
 * holding an ApiService.
 */
public final class EnrollVerifyViewModelFactory implements a {
  private final a<ApiService> restApiProvider;

  public EnrollVerifyViewModelFactory(a<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static EnrollVerifyViewModelFactory create(a<ApiService> restApiProvider) {
    return new EnrollVerifyViewModelFactory(restApiProvider);
  }

  /**
   * Static, and needs only the ApiService.
   */
  public static EnrollVerifyViewModel newInstance(ApiService restApi) {
    return new EnrollVerifyViewModel(restApi);
  }

  @Override
  public EnrollVerifyViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
