package tr.com.cylatix.ui.faq;

import f.a.a;
import tr.com.cylatix.api.ApiService;

/**
 * get() creates a new FAQViewModel each time from the ApiService that restApiProvider returns
 * then.
 */
public final class FAQViewModelFactory implements a {
  private final a<ApiService> restApiProvider;

  public FAQViewModelFactory(a<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static FAQViewModelFactory create(a<ApiService> restApiProvider) {
    return new FAQViewModelFactory(restApiProvider);
  }

  /**
   * Usable without constructing this factory.
   */
  public static FAQViewModel newInstance(ApiService restApi) {
    return new FAQViewModel(restApi);
  }

  @Override
  public FAQViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
