/*
 * Calls the enroll-read API and posts the response payload to enrollReadResponse, which
 * EnrollReadFragment observes.
 */
package tr.com.cylatix.ui.enroll

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.data.model.request.AccountRequest
import tr.com.cylatix.data.model.response.EnrollReadResponse
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class EnrollReadViewModel(private val restApi: ApiService) : DisposableViewModel() {

    val enrollReadResponse = MutableLiveData<EnrollReadResponse>()

    fun fetchEnrollRead(enrollReadRequest: AccountRequest) {
        // postValue lets the callback run off the main thread. The subscription is added to
        // disposable, the container that DisposableViewModel provides.
        disposable.add(restApi.enrollRead(enrollReadRequest).subscribeOnNext { enrollReadResponse.postValue(it.response) })
    }
}
