/*
 * Supplies MainViewModel instances, each built from the ApiService fetched through the held
 * provider when get() runs.
 */
package tr.com.cylatix.ui.main;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class MainViewModelFactory implements Provider<MainViewModel> {
  private final Provider<ApiService> restApiProvider;

  /**
   * Keeps the provider rather than a service, so the lookup waits until the first request.
   */
  public MainViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static MainViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new MainViewModelFactory(restApiProvider);
  }

  public static MainViewModel newInstance(ApiService restApi) {
    return new MainViewModel(restApi);
  }

  @Override
  public MainViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
