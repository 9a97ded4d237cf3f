/*
 * Keeps a REST service and exposes a mutable live data holder for a subscription address response
 * that observers can watch.
 */
package tr.com.cylatix.ui.newsubscription

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.data.model.response.SubscriptionAddressResponse
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.ui.base.DisposableViewModel

class SubscriptionAddressViewModel(
    private val restApi: ApiService
) : DisposableViewModel() {

    val subscriptionAddressResponse = MutableLiveData<SubscriptionAddressResponse>()

}
