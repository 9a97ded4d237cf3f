/*
 * Loads the about-us data for AboutUsFragment. Each loadAboutUs call starts a new getAboutUs
 * request, keeps its subscription in disposable, and posts only the wrapper's response field to
 * aboutUs.
 */
package tr.com.cylatix.ui.help

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.response.AboutUsResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class AboutUsViewModel(private val restApi: ApiService) : DisposableViewModel() {

    val aboutUs = MutableLiveData<AboutUsResponse>()

    fun loadAboutUs() {
        disposable.add(restApi.getAboutUs().subscribeOnNext {
            // postValue can be called from any thread and hands the value to observers on the main
            // thread.
            aboutUs.postValue(it.response)
        })
    }
}
