package tr.com.cylatix.ui.applications

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.response.ApplicationResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

/**
 * View model for [ApplicationFragment]. Holds the data and state of the screen.
 * Directs the [ApplicationFragment] through [LiveData].
 *
 * @property restApi Rest service which will send the requests to backend.
 *
 * @see ApplicationFragment
 */
class ApplicationViewModel(private val restApi: ApiService) : DisposableViewModel() {

    // region ACCESSORS

    private val applications: MutableLiveData<ApplicationResponse> = MutableLiveData()

    fun getApplications(): MutableLiveData<ApplicationResponse> = applications

    // endregion

    // region METHODS

    fun fetchApplications() {
        // The subscription is kept in disposable rather than dropped, so it can be disposed of
        // later.
        disposable.add(restApi.getApplications().subscribeOnNext {
            // postValue may be called from any thread; observers receive the value later on the
            // main thread.
            applications.postValue(it.response)
        })
    }

    // endregion
}
