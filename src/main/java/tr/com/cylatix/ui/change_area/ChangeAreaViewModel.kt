/*
 * Sends the change-area request and publishes each response payload through changeAreaLiveData,
 * which ChangeAreaFragment observes.
 */
package tr.com.cylatix.ui.change_area

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class ChangeAreaViewModel(private val restApi: ApiService) : DisposableViewModel() {
    val changeAreaLiveData = MutableLiveData<ChangeAreaResponse>()

    fun changeArea(body: ChangeAreaRequestBody){
        restApi.changeArea(body).subscribeOnNext {
            // postValue can be called from a background thread.
            changeAreaLiveData.postValue(it.response)
        }.run { addDisposable(this) }
    }
}
