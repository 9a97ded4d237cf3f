/*
 * Sends a password change request and publishes the response body to changePasswordResponse.
 * ChangePasswordFragment observes that to hide its progress and show the result.
 */
package tr.com.cylatix.ui.account.changepassword

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.request.PasswordChangeRequest
import tr.com.cylatix.data.model.response.ChangePasswordResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

/**
 * Each call starts one request. Its subscription is kept in disposable.
 */
class ChangePasswordViewModel(private val restApi: ApiService) : DisposableViewModel() {
    val changePasswordResponse = MutableLiveData<ChangePasswordResponse>()

    fun changePassword(changePasswordRequest: PasswordChangeRequest) {
        disposable.add(
            restApi.changePassword(changePasswordRequest).subscribeOnNext {
                // postValue delivers on the main thread, whatever thread the request completes on.
                changePasswordResponse.postValue(it.response)
            }
        )
    }
}
