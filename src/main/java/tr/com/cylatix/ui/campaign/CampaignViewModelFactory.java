package tr.com.cylatix.ui.campaign;

import f.a.a;
import tr.com.cylatix.api.ApiService;

/**
 * Builds a new CampaignViewModel per get(), reading restApiProvider on each call rather than once
 * at construction.
 */
public final class CampaignViewModelFactory implements a {
  private final a<ApiService> restApiProvider;

  public CampaignViewModelFactory(a<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static CampaignViewModelFactory create(a<ApiService> restApiProvider) {
    return new CampaignViewModelFactory(restApiProvider);
  }

  public static CampaignViewModel newInstance(ApiService restApi) {
    return new CampaignViewModel(restApi);
  }

  @Override
  public CampaignViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
