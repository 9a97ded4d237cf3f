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
     * The label has the form "v1.8.9 - " followed by the current environment value.
     */
    val appVersionLabel: String
        get() = "v1.8.9 - " + AppPreferences.getEnvironment()

    val init = MutableLiveData<InitializationResponse>()
    private val loginResponse = MutableLiveData<LoginResponse>()

    fun initialization() {

        disposable.d(
            subscribeOnNext(restApi.initialize(),
                onNext = {
                    this.init.postValue(it.response)
                }))

    }

    fun login(loginRequest: LoginRequest) {

        disposable.d(
            subscribeOnNext(restApi.login(loginRequest),
                onNext = {
                    RxBus.post(it.response)
                }))
    }


}
