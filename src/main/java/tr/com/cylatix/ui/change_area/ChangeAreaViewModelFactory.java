/*
 * Creates ChangeAreaViewModel objects on request and gives each one the ApiService obtained from
 * the injected provider at call time.
 */
package tr.com.cylatix.ui.change_area;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class ChangeAreaViewModelFactory implements Provider<ChangeAreaViewModel> {
  private final Provider<ApiService> restApiProvider;

  public ChangeAreaViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  /**
   * Does the same as the constructor, offered as a static entry point next to newInstance.
   */
  public static ChangeAreaViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new ChangeAreaViewModelFactory(restApiProvider);
  }

  public static ChangeAreaViewModel newInstance(ApiService restApi) {
    return new ChangeAreaViewModel(restApi);
  }

  @Override
  public ChangeAreaViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
