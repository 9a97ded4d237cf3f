/*
 * Produces a new FAQViewModel on each get() call and wires in the ApiService that the injected
 * provider returns.
 */
package tr.com.cylatix.ui.faq;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class FAQViewModelFactory implements Provider<FAQViewModel> {
  private final Provider<ApiService> restApiProvider;

  public FAQViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static FAQViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new FAQViewModelFactory(restApiProvider);
  }

  /**
   * Can be called directly when an ApiService is already at hand, which skips the provider.
   */
  public static FAQViewModel newInstance(ApiService restApi) {
    return new FAQViewModel(restApi);
  }

  @Override
  public FAQViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
