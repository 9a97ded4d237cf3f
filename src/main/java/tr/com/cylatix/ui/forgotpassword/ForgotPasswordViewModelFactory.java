package tr.com.cylatix.ui.forgotpassword;

import f.a.a;
import tr.com.cylatix.api.ApiService;

/**
 * Hands out a new ForgotPasswordViewModel on every get(), resolving the ApiService through
 * restApiProvider per call.
 */
public final class ForgotPasswordViewModelFactory implements a {
  private final a<ApiService> restApiProvider;

  public ForgotPasswordViewModelFactory(a<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static ForgotPasswordViewModelFactory create(a<ApiService> restApiProvider) {
    return new ForgotPasswordViewModelFactory(restApiProvider);
  }

  /**
   * Static variant that takes the ApiService directly.
   */
  public static ForgotPasswordViewModel newInstance(ApiService restApi) {
    return new ForgotPasswordViewModel(restApi);
  }

  @Override
  public ForgotPasswordViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
