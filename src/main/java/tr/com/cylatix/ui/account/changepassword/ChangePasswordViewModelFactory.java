/*
 * Supplies ChangePasswordViewModel instances to a javax.inject consumer by pulling an ApiService
 * from the wrapped provider and passing it to the view model's constructor.
 */
package tr.com.cylatix.ui.account.changepassword;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class ChangePasswordViewModelFactory implements Provider<ChangePasswordViewModel> {
  private final Provider<ApiService> restApiProvider;

  public ChangePasswordViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static ChangePasswordViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new ChangePasswordViewModelFactory(restApiProvider);
  }

  public static ChangePasswordViewModel newInstance(ApiService restApi) {
    return new ChangePasswordViewModel(restApi);
  }

  @Override
  public ChangePasswordViewModel get() {
    // The service is fetched on every get(), so each call builds a new view model with whatever
    // instance the provider returns at that moment.
    return newInstance(restApiProvider.get());
  }
}
