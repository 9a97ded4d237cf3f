/*
 * Creates ForgotPasswordViewModel instances by resolving an ApiService from the wrapped provider
 * and handing it to the view model's constructor.
 */
package tr.com.cylatix.ui.forgotpassword;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class ForgotPasswordViewModelFactory implements Provider<ForgotPasswordViewModel> {
  private final Provider<ApiService> restApiProvider;

  public ForgotPasswordViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static ForgotPasswordViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new ForgotPasswordViewModelFactory(restApiProvider);
  }

  public static ForgotPasswordViewModel newInstance(ApiService restApi) {
    return new ForgotPasswordViewModel(restApi);
  }

  @Override
  public ForgotPasswordViewModel get() {
    // Calling get() twice gives two distinct view models; whether they share one ApiService
    // depends on the provider.
    return newInstance(restApiProvider.get());
  }
}
