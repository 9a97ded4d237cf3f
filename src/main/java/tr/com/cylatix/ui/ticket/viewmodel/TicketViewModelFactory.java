/*
 * Provides TicketViewModel instances. Each get() obtains an ApiService from the provider and
 * builds a new view model through newInstance. create() is a static wrapper around the
 * constructor.
 */
package tr.com.cylatix.ui.ticket.viewmodel;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class TicketViewModelFactory implements Provider<TicketViewModel> {
  private final Provider<ApiService> restApiProvider;

  public TicketViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static TicketViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new TicketViewModelFactory(restApiProvider);
  }

  public static TicketViewModel newInstance(ApiService restApi) {
    return new TicketViewModel(restApi);
  }

  @Override
  public TicketViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
