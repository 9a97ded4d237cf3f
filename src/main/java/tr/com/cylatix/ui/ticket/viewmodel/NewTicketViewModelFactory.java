/*
 * Builds a new NewTicketViewModel on every get(), from an ApiService fetched through the provider
 * at call time. newInstance does the construction and can be called directly. create() is the
 * static form of the constructor.
 */
package tr.com.cylatix.ui.ticket.viewmodel;

import javax.inject.Provider;
import tr.com.cylatix.api.ApiService;

public final class NewTicketViewModelFactory implements Provider<NewTicketViewModel> {
  private final Provider<ApiService> restApiProvider;

  public NewTicketViewModelFactory(Provider<ApiService> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static NewTicketViewModelFactory create(Provider<ApiService> restApiProvider) {
    return new NewTicketViewModelFactory(restApiProvider);
  }

  public static NewTicketViewModel newInstance(ApiService restApi) {
    return new NewTicketViewModel(restApi);
  }

  @Override
  public NewTicketViewModel get() {
    return newInstance(restApiProvider.get());
  }
}
