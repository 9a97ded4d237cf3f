/*
 * Runs the two network steps of an individual reset and publishes each result through LiveData
 * that the fragment observes. Each call's subscription joins disposable, which the base view model
 * owns. Results use postValue, so they can come from any thread. The getters expose the mutable
 * objects so the fragment can clear the reset result after use.
 */
package tr.com.cylatix.ui.forgotpassword

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.request.ResetPasswordRequest
import tr.com.cylatix.data.model.response.PhoneNumberListResponse
import tr.com.cylatix.data.model.response.ResetPasswordResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class ForgotPasswordViewModel(private val restApi: ApiService) : DisposableViewModel() {

    private val phoneNumberListResponse = MutableLiveData<PhoneNumberListResponse>()

    fun getPhoneNumberListResponse(): MutableLiveData<PhoneNumberListResponse> {
        return phoneNumberListResponse
    }

    fun requestPhoneNumbers(resetPasswordRequest: ResetPasswordRequest) {
        // Each call adds a new subscription. If two results are posted before the main thread
        // runs, postValue delivers only the later one.
        disposable.add(restApi.getPhoneNumbers(resetPasswordRequest).subscribeOnNext { phoneNumberListResultResponse ->
            phoneNumberListResponse.postValue(phoneNumberListResultResponse.response)
        })
    }

    private val resetPasswordResponse = MutableLiveData<ResetPasswordResponse>()

    fun getResetPasswordResponse(): MutableLiveData<ResetPasswordResponse> {
        return resetPasswordResponse
    }

    fun resetPassword(resetPasswordRequest: ResetPasswordRequest) {
        disposable.add(restApi.resetPassword(resetPasswordRequest).subscribeOnNext { resetPasswordResultResponse ->
            resetPasswordResponse.postValue(resetPasswordResultResponse.response)
        })
    }
}
