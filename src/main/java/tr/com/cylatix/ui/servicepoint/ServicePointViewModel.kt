/*
 * Fetches service points from ApiService for a LocationRequest and publishes the inner response
 * through servicePoint LiveData, which ServicePointFragment observes.
 */
package tr.com.cylatix.ui.servicepoint

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.request.LocationRequest
import tr.com.cylatix.data.model.response.ServicePointResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class ServicePointViewModel(private val restApi: ApiService) : DisposableViewModel() {
    val servicePoint = MutableLiveData<ServicePointResponse>()

    fun fetchServicePoints(servicePointRequest: LocationRequest) {
        // Earlier fetches are not cancelled, so the response arriving last sets the value.
        // postValue delivers it on the main thread.
        disposable.add(restApi.getServicePoints(servicePointRequest).subscribeOnNext {
            servicePoint.postValue(it.response)
        })
    }
}
