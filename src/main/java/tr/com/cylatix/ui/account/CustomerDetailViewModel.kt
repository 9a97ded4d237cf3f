/*
 * Loads, updates and deletes the customer's account through ApiService, publishing each result to
 * its own LiveData for the screen to observe. fetchCustomerDetail also keeps the phone number list
 * from the same response. Each method starts a new request every time it is called.
 */
package tr.com.cylatix.ui.account

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.request.ContactPreferencesRequest
import tr.com.cylatix.data.model.response.CustomerDetail
import tr.com.cylatix.data.model.response.EmptyResponse
import tr.com.cylatix.data.model.response.PhoneNumberItem
import tr.com.cylatix.data.model.response.UpdateCustomerDetailResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

/**
 * Each request's subscription is added to disposable so it can be disposed together with
 * this view model.
 */
class CustomerDetailViewModel(private val restApi: ApiService) : DisposableViewModel() {
    val customerDetailResponse = MutableLiveData<CustomerDetail>()
    val updateCustomerDetailResponse = MutableLiveData<UpdateCustomerDetailResponse>()
    val deleteAccountResponse = MutableLiveData<EmptyResponse>()
    /**
     * Holds the phone numbers from the latest fetchCustomerDetail result. It is null before any
     * fetch finishes or when the response carries none.
     */
    var phoneNumberList: List<PhoneNumberItem>? = null

    fun deleteLoginAccount(){
        disposable.add(
            restApi.deleteLoginAccount().subscribeOnNext {
                // postValue hands the value to the main thread, so it works whichever thread the
                // callback runs on.
                deleteAccountResponse.postValue(it.response)
            }
        )
    }

    fun fetchCustomerDetail() {
        disposable.add(
            restApi.getCustomerDetail().subscribeOnNext {
                customerDetailResponse.postValue(it.response)
                phoneNumberList = it.response?.phoneNumberList
            }
        )
    }

    fun updateCustomer(updateCustomerRequest: ContactPreferencesRequest) {
        disposable.add(
            restApi.updateCustomerDetail(updateCustomerRequest).subscribeOnNext {
                updateCustomerDetailResponse.postValue(it.response)
            }
        )
    }

}
