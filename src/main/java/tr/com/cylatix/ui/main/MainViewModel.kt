/*
 * Runs the app's initialization and login requests through ApiService. Each subscription is added
 * to the disposable container inherited from DisposableViewModel. Initialization results reach
 * observers of init. A non-null login response is posted on RxBus for any subscriber listening for
 * it.
 */
package tr.com.cylatix.ui.main

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.data.model.request.LoginRequest
import tr.com.cylatix.data.model.response.InitializationResponse
import tr.com.cylatix.data.model.response.LoginResponse
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext
import tr.com.cylatix.util.rxbus.RxBus

class MainViewModel(private val restApi: ApiService) : DisposableViewModel() {

    /**
     * Built on each read, so it follows the current AppPreferences.environment.
     */
    val appVersionLabel: String
        get() = "v1.8.9 - " + AppPreferences.environment

    val init = MutableLiveData<InitializationResponse>()
    private val loginResponse = MutableLiveData<LoginResponse>()

    fun initialization() {

        disposable.add(
            restApi.initialize().subscribeOnNext {
                    // postValue may be called from any thread, and observers receive the value on
                    // the main thread.
                    this.init.postValue(it.response)
                })

    }

    fun login(loginRequest: LoginRequest) {

        disposable.add(
            restApi.login(loginRequest).subscribeOnNext {
                    it.response?.let { response -> RxBus.post(response) }
                })
    }


}
