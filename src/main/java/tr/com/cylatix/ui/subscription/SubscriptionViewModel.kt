/*
 * Holds LiveData for the subscription screen and fills it from ApiService calls. Each fetch method
 * starts one request, adds its subscription to the inherited disposable container and posts the
 * inner response field of the result to the matching LiveData. Because postValue is used, results
 * can arrive on any thread and observers get them on the main thread. Calling a fetch again starts
 * another request, and the last result to arrive is the one observers keep.
 */
package tr.com.cylatix.ui.subscription

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.request.AccountLookupRequest
import tr.com.cylatix.data.model.request.AccountNumberRequest
import tr.com.cylatix.data.model.request.BillRequest
import tr.com.cylatix.data.model.request.SubscriptionAccountRequest
import tr.com.cylatix.data.model.response.AccountDetail
import tr.com.cylatix.data.model.response.AccountList
import tr.com.cylatix.data.model.response.Bill
import tr.com.cylatix.data.model.response.BillPDFResponse
import tr.com.cylatix.data.model.response.ConsumptionSummaryResponse
import tr.com.cylatix.data.model.response.UnEnrollResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class SubscriptionViewModel(private val restApi: ApiService) : DisposableViewModel() {

    private val accountList: MutableLiveData<AccountList> = MutableLiveData()
    val accountDetailResponse: MutableLiveData<AccountDetail> = MutableLiveData()
    val billDetailResponse: MutableLiveData<Bill> = MutableLiveData()
    private val billPDFResponse: MutableLiveData<BillPDFResponse> = MutableLiveData()
    val unenrollResponse: MutableLiveData<UnEnrollResponse> = MutableLiveData()
    val consumptionSummaryResponse: MutableLiveData<ConsumptionSummaryResponse> = MutableLiveData()

    fun fetchConsumptionSummary(consumptionSummaryRequest: SubscriptionAccountRequest) {
        // The subscription is kept in the inherited disposable so it can be disposed together with
        // the ViewModel's other requests.
        disposable.add(
            restApi.getConsumptionSummary(consumptionSummaryRequest)
                .subscribeOnNext {
                    // Only the inner response is posted; the wrapper object is dropped.
                    consumptionSummaryResponse.postValue(it.response)
                })
    }

    fun fetchAccountDetail(accountDetailRequest: AccountNumberRequest) {
        disposable.add(
            restApi.getAccountDetail(accountDetailRequest)
                .subscribeOnNext {
                    // Observers of accountDetailResponse get the account detail used to build the
                    // detail list.
                    accountDetailResponse.postValue(it.response)
                })
    }

    fun fetchBillDetail(billDetailRequest: BillRequest) {
        disposable.add(
            restApi.getBillDetail(billDetailRequest)
                .subscribeOnNext { response ->
                    billDetailResponse.postValue(response.response)
                })
    }

    fun unEnroll(unEnrollRequest: AccountLookupRequest) {
        disposable.add(
            restApi.unEnroll(unEnrollRequest)
                .subscribeOnNext {
                    // The result of the unenroll request is exposed as mutable LiveData, so
                    // callers can also reset or set it themselves.
                    unenrollResponse.postValue(it.response)
                })
    }
}
