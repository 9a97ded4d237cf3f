package tr.com.cylatix.ui.cancelaccount;

import f.a.a;
import tr.com.cylatix.api.ApiService;

/**
 * get() always builds a new CancelAccountViewModel around the ApiService that restApiProvider
 * returns at call time.
 */
public final class CancelAccountViewModelFactory implements a {
  private final a<ApiService> restApiProvider;

  public CancelAccountViewModelFactory(a<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static CancelAccountViewModelFactory create(a<ApiService> restApiProvider) {
    return new CancelAccountViewModelFactory(restApiProvider);
  }

  /**
   * Takes the ApiService directly instead of from restApiProvider.
   */
  public static CancelAccountViewModel newInstance(ApiService restApi) {
    return new CancelAccountViewModel(restApi);
  }

  @Override
  public CancelAccountViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
