/*
 * Creates SubscriptionApproveViewModel objects on demand: at each get() it pulls the ApiService
 * from the injected provider and passes it to the view model's constructor.
 */
package tr.com.cylatix.ui.newsubscription;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class SubscriptionApproveViewModelFactory implements Provider<SubscriptionApproveViewModel> {
  private final Provider<ApiService> restApiProvider;

  public SubscriptionApproveViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  /**
   * Stores the provider without resolving it, so no ApiService is requested until get() is first
   * called.
   */
  public static SubscriptionApproveViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new SubscriptionApproveViewModelFactory(restApiProvider);
  }

  public static SubscriptionApproveViewModel newInstance(ApiService restApi) {
    return new SubscriptionApproveViewModel(restApi);
  }

  @Override
  public SubscriptionApproveViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
