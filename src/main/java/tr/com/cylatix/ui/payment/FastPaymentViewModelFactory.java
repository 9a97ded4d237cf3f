package tr.com.cylatix.ui.payment;

import f.a.a;
import tr.com.cylatix.api.ApiService;

/**
 * Builds a separate FastPaymentViewModel for every get(), using the ApiService that
 * restApiProvider gives at that call.
 */
public final class FastPaymentViewModelFactory implements a {
  private final a<ApiService> restApiProvider;

  public FastPaymentViewModelFactory(a<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static FastPaymentViewModelFactory create(a<ApiService> restApiProvider) {
    return new FastPaymentViewModelFactory(restApiProvider);
  }

  /**
   * Static, and needs only an ApiService.
   */
  public static FastPaymentViewModel newInstance(ApiService restApi) {
    return new FastPaymentViewModel(restApi);
  }

  @Override
  public FastPaymentViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
