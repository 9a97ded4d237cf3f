/*
 * Posts the payload of the enroll-verify API call to enrollVerifyResponse for EnrollVerifyFragment
 * to observe.
 */
package tr.com.cylatix.ui.enroll

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.data.model.request.SubscriptionTypeAnswerRequest
import tr.com.cylatix.data.model.response.EnrollVerifyResponse
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class EnrollVerifyViewModel(private val restApi: ApiService) : DisposableViewModel() {

    val enrollVerifyResponse = MutableLiveData<EnrollVerifyResponse>()

    fun submitVerify(enrollVerifyRequest: SubscriptionTypeAnswerRequest) {
        // The request carries the account id, saType and answers. The subscription is added to
        // disposable from DisposableViewModel, and the payload is posted with postValue, which may
        // be called from any thread.
        disposable.add(restApi.enrollVerify(enrollVerifyRequest).subscribeOnNext { enrollVerifyResponse.postValue(it.response) })
    }
}
