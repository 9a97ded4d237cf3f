/*
 * Sends a RegisterRequest to validateUser and publishes each response through validateRegister,
 * which SignUpFragment observes.
 */
package tr.com.cylatix.ui.signup

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.request.RegisterRequest
import tr.com.cylatix.data.model.response.ValidateRegisterResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class SignUpViewModel(private val restApi: ApiService) : DisposableViewModel() {

    val validateRegister = MutableLiveData<ValidateRegisterResponse>()

    fun requestValidation(registerRequest: RegisterRequest) {
        // postValue delivers on the main thread from any thread; the subscription goes into the
        // inherited disposable.
        disposable.add(restApi.validateUser(registerRequest)
                .subscribeOnNext { validateRegister.postValue(it) })
    }
}
