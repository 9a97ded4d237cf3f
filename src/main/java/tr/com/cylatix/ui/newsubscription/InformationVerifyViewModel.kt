/*
 * Fetches subscription questions for an address request through ApiService and posts the inner
 * response to LiveData that InformationVerifyFragment observes. Each call's subscription goes into
 * the inherited disposable container.
 */
package tr.com.cylatix.ui.newsubscription

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.request.SubscriptionAddressRequest
import tr.com.cylatix.data.model.response.SubscriptionQuestionsResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

/**
 * Verify Fragment View Model
 * Loads the subscription questions
 *
 * @property restApi API Service
 */
class InformationVerifyViewModel(private val restApi: ApiService) : DisposableViewModel() {

    val subscriptionQuestionsResponse = MutableLiveData<SubscriptionQuestionsResponse>()

    fun fetchSubscriptionQuestions(subscriptionAddressRequest: SubscriptionAddressRequest) {
        // Each call adds a new subscription and does not cancel earlier ones, so repeated taps can
        // post more than one result.
        disposable.add(restApi.getSubscriptionQuestions(subscriptionAddressRequest)
            .subscribeOnNext {
                // postValue can be called from any thread. If several values are posted before the
                // main thread handles them, observers get only the latest.
                subscriptionQuestionsResponse.postValue(it.response)
            })
    }
}
