/*
 * Runs the new-ticket screen's network calls: fetching the question list, fetching an extra
 * question from a question-answer request, and creating the ticket from a map of answers. Each
 * call subscribes through subscribeOnNext, adds the subscription to the inherited disposable
 * container, and posts the result's response field to its own LiveData for observers.
 */
package tr.com.cylatix.ui.ticket.viewmodel

import androidx.lifecycle.MutableLiveData
import tr.com.cylatix.api.ApiService
import tr.com.cylatix.data.model.request.QuestionAnswerMapRequest
import tr.com.cylatix.data.model.request.QuestionAnswerRequest
import tr.com.cylatix.data.model.response.CreateTicketResponse
import tr.com.cylatix.data.model.response.TicketQuestionResponse
import tr.com.cylatix.data.model.response.TicketQuestionsResponse
import tr.com.cylatix.ui.base.DisposableViewModel
import tr.com.cylatix.util.extension.subscribeOnNext

class NewTicketViewModel(private val restApi: ApiService) : DisposableViewModel() {

    /**
     * postValue may be called off the main thread. If several values are posted before delivery,
     * observers see only the last one.
     */
    val ticketQuestions = MutableLiveData<TicketQuestionsResponse>()
    val ticketQuestion = MutableLiveData<TicketQuestionResponse>()
    val createTicketResponse = MutableLiveData<CreateTicketResponse>()

    fun createTicket(createTicketRequest: QuestionAnswerMapRequest) {
        disposable.add(restApi.createTicket(createTicketRequest)
                .subscribeOnNext {
                    createTicketResponse.postValue(it.response)
                })
    }

    fun loadTicketQuestion(ticketQuestionRequest: QuestionAnswerRequest) {
        disposable.add(restApi.getExtraQuestion(ticketQuestionRequest)
                .subscribeOnNext {
                    ticketQuestion.postValue(it.response)
                })
    }

    fun loadTicketQuestions() {
        disposable.add(restApi.getTicketQuestions()
                .subscribeOnNext {
                    ticketQuestions.postValue(it.response)
                })
    }

}
