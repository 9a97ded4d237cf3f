/*
 * Produces CampaignViewModel instances for dependency injection and defers lookup of the
 * ApiService until get() runs.
 */
package tr.com.cylatix.ui.campaign;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class CampaignViewModelFactory implements Provider<CampaignViewModel> {
  private final Provider<ApiService> restApiProvider;

  public CampaignViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static CampaignViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new CampaignViewModelFactory(restApiProvider);
  }

  public static CampaignViewModel newInstance(ApiService restApi) {
    // Both get() and callers that already hold an ApiService go through this method, so the
    // constructor call lives in one place.
    return new CampaignViewModel(restApi);
  }

  @Override
  public CampaignViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
