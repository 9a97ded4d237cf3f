/*
 * Creates SubscriptionViewModel instances. The provider is kept and asked for an ApiService only
 * when get() runs, and each get() passes that service to newInstance for a new view model. The
 * static create() wraps the constructor.
 */
package tr.com.cylatix.ui.subscription;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class SubscriptionViewModelFactory implements Provider<SubscriptionViewModel> {
  private final Provider<ApiService> restApiProvider;

  public SubscriptionViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static SubscriptionViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new SubscriptionViewModelFactory(restApiProvider);
  }

  public static SubscriptionViewModel newInstance(ApiService restApi) {
    return new SubscriptionViewModel(restApi);
  }

  @Override
  public SubscriptionViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
