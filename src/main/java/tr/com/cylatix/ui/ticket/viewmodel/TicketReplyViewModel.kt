/*
 * Sends a ticket reply and posts the result's response field to ticketReplyResponse, keeping the
 * subscription in the inherited disposable container.
 */
package tr.com.cylatix.ui.ticket.viewmodel

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.request.IdQuestionAnswerRequest
import tr.com.cylatix.data.model.response.TicketReplyResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class TicketReplyViewModel(private val restApi: ApiService) : DisposableViewModel() {

    val ticketReplyResponse = MutableLiveData<TicketReplyResponse>()

    /**
     * Each call starts a separate request, so two quick sends both go out and each posts its own
     * result.
     */
    fun sendTicketReply(ticketReplyRequest: IdQuestionAnswerRequest) {
        disposable.add(restApi.createTicketReply(ticketReplyRequest)
                .subscribeOnNext {
                    ticketReplyResponse.postValue(it.response)
                })
    }

}
