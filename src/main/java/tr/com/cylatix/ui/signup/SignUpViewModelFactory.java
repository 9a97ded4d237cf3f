/*
 * Supplies SignUpViewModel objects. Each get() fetches an ApiService from the stored provider and
 * hands it to newInstance, so no view model is reused. The constructor and create() only keep the
 * provider.
 */
package tr.com.cylatix.ui.signup;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class SignUpViewModelFactory implements Provider<SignUpViewModel> {
  private final Provider<ApiService> restApiProvider;

  public SignUpViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static SignUpViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new SignUpViewModelFactory(restApiProvider);
  }

  public static SignUpViewModel newInstance(ApiService restApi) {
    return new SignUpViewModel(restApi);
  }

  @Override
  public SignUpViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
