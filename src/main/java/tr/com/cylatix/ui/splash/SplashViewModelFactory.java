/*
 * Makes a SplashViewModel on each get(), using an ApiService taken from the provider at that
 * moment. newInstance can be called directly with a given ApiService. create() just wraps the
 * constructor.
 */
package tr.com.cylatix.ui.splash;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class SplashViewModelFactory implements Provider<SplashViewModel> {
  private final Provider<ApiService> restApiProvider;

  public SplashViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static SplashViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new SplashViewModelFactory(restApiProvider);
  }

  public static SplashViewModel newInstance(ApiService restApi) {
    return new SplashViewModel(restApi);
  }

  @Override
  public SplashViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
