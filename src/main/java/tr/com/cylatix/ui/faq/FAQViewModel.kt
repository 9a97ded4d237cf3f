/*
 * Holds the FAQ response in LiveData. loadFaq requests it from ApiService and posts the unwrapped
 * response, keeping the subscription in disposable.
 */
package tr.com.cylatix.ui.faq

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.response.FAQResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class FAQViewModel(private val restApi: ApiService) : DisposableViewModel() {
    val faq = MutableLiveData<FAQResponse>()

    fun loadFaq() {
        disposable.add(restApi.getFaq()
            .subscribeOnNext {
                // postValue may be called from any thread and delivers on the main thread.
                faq.postValue(it.response)
            })
    }
}
