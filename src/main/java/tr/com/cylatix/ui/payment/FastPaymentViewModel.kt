/*
 * Fetches fast payment data for an account id through ApiService and publishes each emitted
 * response to a live data holder, which the fragments observe through getFastPaymentResult.
 */
package tr.com.cylatix.ui.payment

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.data.model.request.AccountIdRequest
import tr.com.cylatix.data.model.response.FastPaymentResponse
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class FastPaymentViewModel(
    private val restApi: ApiService
) : DisposableViewModel() {

    private val fastPaymentResponse = MutableLiveData<FastPaymentResponse>()


    fun fetchFastPayment(fastPaymentRequest: AccountIdRequest) {
        disposable.add(
            restApi.fastPayment(fastPaymentRequest).subscribeOnNext {
                // postValue allows this callback to run off the main thread, and observers still
                // receive the value on the main thread.
                getFastPaymentResult().postValue(it)
            }
        )
    }

    fun getFastPaymentResult() = fastPaymentResponse
}
