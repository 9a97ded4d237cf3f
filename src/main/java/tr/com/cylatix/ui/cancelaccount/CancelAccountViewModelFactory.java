/*
 * Wraps a provider of ApiService and turns each get() into a new CancelAccountViewModel built
 * around the service that provider returns.
 */
package tr.com.cylatix.ui.cancelaccount;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class CancelAccountViewModelFactory implements Provider<CancelAccountViewModel> {
  private final Provider<ApiService> restApiProvider;

  public CancelAccountViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static CancelAccountViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new CancelAccountViewModelFactory(restApiProvider);
  }

  /**
   * Static, so a CancelAccountViewModel can be made from an ApiService without any factory object;
   * get() also routes through it.
   */
  public static CancelAccountViewModel newInstance(ApiService restApi) {
    return new CancelAccountViewModel(restApi);
  }

  @Override
  public CancelAccountViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
