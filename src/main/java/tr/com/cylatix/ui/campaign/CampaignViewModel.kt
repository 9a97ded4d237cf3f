/*
 * Loads campaigns from the API on request and publishes the unwrapped response through LiveData;
 * postValue allows delivery from a background thread, and the subscription is held in the shared
 * disposable.
 */
package tr.com.cylatix.ui.campaign

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.response.CampaignResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class CampaignViewModel(private val restApi: ApiService) : DisposableViewModel() {

    val campaignResponse = MutableLiveData<CampaignResponse>()

    fun loadCampaigns() {
        disposable.add(restApi.getCampaigns().subscribeOnNext {
            campaignResponse.postValue(it.response)
        })
    }

}
