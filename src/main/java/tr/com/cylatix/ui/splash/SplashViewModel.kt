/*
 * Each call to fetchInitialization starts a new request, keeps the subscription in disposable and
 * posts the response field into init. SplashActivity observes init, and postValue allows delivery
 * from a background thread.
 */
package tr.com.cylatix.ui.splash

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.response.InitializationResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class SplashViewModel(private val restApi: ApiService) : DisposableViewModel() {

    val init: MutableLiveData<InitializationResponse> = MutableLiveData()

    fun fetchInitialization() {
        disposable.add(restApi.initialize().subscribeOnNext {
            init.postValue(it.response)
        })
    }
}
