/*
 * Makes the three network calls of the SMS step and hands each result to the fragment through its
 * own LiveData. Each subscription is added to disposable. Results are set with postValue, which
 * may be called from any thread.
 */
package tr.com.cylatix.ui.signup

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.request.RegisterRequest
import tr.com.cylatix.data.model.request.ResetPasswordRequest
import tr.com.cylatix.data.model.response.RegisterResponse
import tr.com.cylatix.data.model.response.ResetPasswordResponse
import tr.com.cylatix.data.model.response.ValidateRegisterResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class SmsVerificationViewModel constructor(private val restApi: ApiService) : DisposableViewModel() {

    val sendSmsResponse: MutableLiveData<ValidateRegisterResponse> = MutableLiveData()
    val registerResponse: MutableLiveData<RegisterResponse> = MutableLiveData()
    val resetPasswordResponse: MutableLiveData<ResetPasswordResponse> = MutableLiveData()

    fun register(request: RegisterRequest?) {
        // Posts only the inner response field, while sendSms posts the whole
        // ValidateRegisterResponse. A null request throws at request!!.
        disposable.add(restApi.register(request!!).subscribeOnNext { registerResponse.postValue(it.response) })
    }

    fun resetPassword(resetPasswordRequest: ResetPasswordRequest) {
        // Serves both confirm and resend in the reset flow. The fragment tells the two apart with
        // its own flag.
        disposable.add(restApi.resetPassword(resetPasswordRequest).subscribeOnNext { resetPasswordResponse.postValue(it.response) })
    }

    fun sendSms(request: RegisterRequest?) {
        disposable.add(restApi.validateUser(request!!).subscribeOnNext {
            sendSmsResponse.postValue(it)
        })
    }

}
