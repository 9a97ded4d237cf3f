/*
 * Turns a provider of ApiService into a provider of AboutUsViewModel and constructs a new view
 * model each time one is requested.
 */
package tr.com.cylatix.ui.help;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class AboutUsViewModelFactory implements Provider<AboutUsViewModel> {
  private final Provider<ApiService> restApiProvider;

  public AboutUsViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  /**
   * A static shorthand for the constructor that stores the provider without calling it.
   */
  public static AboutUsViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new AboutUsViewModelFactory(restApiProvider);
  }

  public static AboutUsViewModel newInstance(ApiService restApi) {
    return new AboutUsViewModel(restApi);
  }

  @Override
  public AboutUsViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
