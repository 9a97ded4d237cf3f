/*
 * Supplies TicketReplyViewModel objects. get() asks the stored provider for an ApiService each
 * time and passes it to newInstance, so every call yields a new view model. The constructor and
 * create() only hold the provider.
 */
package tr.com.cylatix.ui.ticket.viewmodel;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class TicketReplyViewModelFactory implements Provider<TicketReplyViewModel> {
  private final Provider<ApiService> restApiProvider;

  public TicketReplyViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static TicketReplyViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new TicketReplyViewModelFactory(restApiProvider);
  }

  public static TicketReplyViewModel newInstance(ApiService restApi) {
    return new TicketReplyViewModel(restApi);
  }

  @Override
  public TicketReplyViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
