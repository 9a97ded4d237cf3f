/*
 * Builds InformationVerifyViewModel objects for injection: on each request it asks the stored
 * provider for an ApiService and passes it straight to the constructor.
 */
package tr.com.cylatix.ui.newsubscription;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class InformationVerifyViewModelFactory implements Provider<InformationVerifyViewModel> {
  private final Provider<ApiService> restApiProvider;

  public InformationVerifyViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static InformationVerifyViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new InformationVerifyViewModelFactory(restApiProvider);
  }

  /**
   * A static path that skips the provider. get() also uses it, so any change to how the view model
   * is constructed belongs here.
   */
  public static InformationVerifyViewModel newInstance(ApiService restApi) {
    return new InformationVerifyViewModel(restApi);
  }

  @Override
  public InformationVerifyViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
