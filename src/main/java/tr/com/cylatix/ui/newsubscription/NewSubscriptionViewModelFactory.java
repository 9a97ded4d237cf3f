package tr.com.cylatix.ui.newsubscription;

import f.a.a;
import tr.com.cylatix.api.ApiService;

/**
 * get() and newInstance return SubscriptionAddressViewModel, a new one per call, built on the
 * ApiService from restApiProvider.
 */
public final class NewSubscriptionViewModelFactory implements a {
  private final a<ApiService> restApiProvider;

  public NewSubscriptionViewModelFactory(a<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static NewSubscriptionViewModelFactory create(a<ApiService> restApiProvider) {
    return new NewSubscriptionViewModelFactory(restApiProvider);
  }

  public static SubscriptionAddressViewModel newInstance(ApiService restApi) {
    return new SubscriptionAddressViewModel(restApi);
  }

  @Override
  public SubscriptionAddressViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
