/*
 * Provides SubscriptionAddressViewModel instances, each constructed around the ApiService that the
 * wrapped provider returns when get() is invoked.
 */
package tr.com.cylatix.ui.newsubscription;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class NewSubscriptionViewModelFactory implements Provider<SubscriptionAddressViewModel> {
  private final Provider<ApiService> restApiProvider;

  public NewSubscriptionViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static NewSubscriptionViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new NewSubscriptionViewModelFactory(restApiProvider);
  }

  public static SubscriptionAddressViewModel newInstance(ApiService restApi) {
    return new SubscriptionAddressViewModel(restApi);
  }

  @Override
  public SubscriptionAddressViewModel get() {
    // Resolves the service first and then constructs, so each invocation returns a separate
    // SubscriptionAddressViewModel.
    return newInstance(restApiProvider.get());
  }
}
