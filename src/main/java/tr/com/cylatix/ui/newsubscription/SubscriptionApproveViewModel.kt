/*
 * Sends the subscription approval request and exposes the result as LiveData. approve subscribes
 * to the API call and keeps the subscription in the inherited disposable container. It posts the
 * reply's response field to subscriptionApproveResponse, which the approve fragment observes.
 */
package tr.com.cylatix.ui.newsubscription

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.request.SubscriptionAnswerRequest
import tr.com.cylatix.data.model.response.SubscriptionApproveResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class SubscriptionApproveViewModel(private val restApi: ApiService) : DisposableViewModel() {

    /**
     * postValue can be called from any thread, and observers receive the value on the main thread.
     */
    val subscriptionApproveResponse = MutableLiveData<SubscriptionApproveResponse>()

    fun approve(subscriptionAnswerRequest: SubscriptionAnswerRequest) {
        disposable.add(restApi.approveSubscription(subscriptionAnswerRequest).subscribeOnNext(
            onNext = {
                subscriptionApproveResponse.postValue(it.response)
            }
        )
        )
    }

}
