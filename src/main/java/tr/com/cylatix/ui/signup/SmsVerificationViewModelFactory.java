/*
 * Provides SmsVerificationViewModel instances. get() pulls an ApiService from the provider on
 * every call and builds a new view model with it through newInstance. create() and the constructor
 * only store the provider for those later calls.
 */
package tr.com.cylatix.ui.signup;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class SmsVerificationViewModelFactory implements Provider<SmsVerificationViewModel> {
  private final Provider<ApiService> restApiProvider;

  public SmsVerificationViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static SmsVerificationViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new SmsVerificationViewModelFactory(restApiProvider);
  }

  public static SmsVerificationViewModel newInstance(ApiService restApi) {
    return new SmsVerificationViewModel(restApi);
  }

  @Override
  public SmsVerificationViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
