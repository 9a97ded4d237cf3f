/*
 * Loads the ticket list and posts the result's response to tickets; each loadTickets call adds
 * another subscription to the inherited disposable container.
 */
package tr.com.cylatix.ui.ticket.viewmodel

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.response.TicketResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class TicketViewModel(private val restApi: ApiService) : DisposableViewModel() {

    val tickets = MutableLiveData<TicketResponse>()

    fun loadTickets() {
        disposable.add(restApi.getTickets()
            .subscribeOnNext {
                tickets.postValue(it.response)
            })
    }

}
