/*
 * Supplies FastPaymentViewModel instances to injection consumers, each built with the ApiService
 * that the held provider yields on request.
 */
package tr.com.cylatix.ui.payment;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class FastPaymentViewModelFactory implements Provider<FastPaymentViewModel> {
  private final Provider<ApiService> restApiProvider;

  public FastPaymentViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static FastPaymentViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new FastPaymentViewModelFactory(restApiProvider);
  }

  public static FastPaymentViewModel newInstance(ApiService restApi) {
    return new FastPaymentViewModel(restApi);
  }

  @Override
  public FastPaymentViewModel get() {
    // A new view model is constructed on each call, so callers that need one shared instance must
    // keep the result themselves.
    return newInstance(restApiProvider.get());
  }
}
