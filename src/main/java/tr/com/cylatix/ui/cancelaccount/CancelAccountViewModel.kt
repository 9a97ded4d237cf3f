/*
 * Loads the cancellation questions and submits the cancellation through the injected ApiService.
 * Each result's response payload goes into its own LiveData, which the fragment observes. Every
 * subscription is added to the inherited disposable container.
 */
package tr.com.cylatix.ui.cancelaccount

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.request.AccountAnswersRequest
import tr.com.cylatix.data.model.response.CancelAccountQuestionsResponse
import tr.com.cylatix.data.model.response.CancelAccountResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class CancelAccountViewModel(
    private val restApi: ApiService) : DisposableViewModel() {

    private val cancelAccountQuestionsResponse = MutableLiveData<CancelAccountQuestionsResponse>()
    val questionsLiveData: MutableLiveData<CancelAccountQuestionsResponse> get() = cancelAccountQuestionsResponse

    private val cancelAccountResponse = MutableLiveData<CancelAccountResponse>()
    val resultLiveData:MutableLiveData<CancelAccountResponse> get() = cancelAccountResponse

    fun cancelAccount(cancelAccountRequest: AccountAnswersRequest) {
        disposable.addAll(restApi.cancelAccount(cancelAccountRequest)
            .subscribeOnNext {
                // postValue hands the value to the main thread, so it works whatever thread the
                // subscription emits on. Only emitted values are handled here, because
                // subscribeOnNext receives just this callback.
                resultLiveData.postValue(it.response)
            })
    }

    fun getCancelAccountQuestions(cancelAccountRequest: AccountAnswersRequest) {
        disposable.addAll(restApi.getCancelAccountQuestions(cancelAccountRequest)
            .subscribeOnNext {
                questionsLiveData.postValue(it.response)
            })
    }


}
