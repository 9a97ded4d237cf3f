/*
 * Builds a ticket form from questions loaded through the view model, adding each as a generated
 * view in ll_question_container whose tag holds its QuestionItem. Picking a drop-down answer first
 * removes views that depend on the answered question. It then inserts the answer's embedded
 * follow-up, or requests follow-ups that onFollowUpQuestionsLoaded places just below the answered
 * view. selectedView and ticketQuestionItem carry the answered view across that asynchronous
 * request, so a response applies to the view picked last. Submitting validates and posts the
 * answers, and success pops the fragment and posts TicketCreatedEvent.
 */
package tr.com.cylatix.ui.ticket

import android.view.View
import kotlinx.android.synthetic.main.fragment_new_ticket.*
import tr.com.cylatix.R
import tr.com.cylatix.data.model.request.QuestionAnswerMapRequest
import tr.com.cylatix.data.model.request.QuestionAnswerRequest
import tr.com.cylatix.data.model.response.AnswerItem
import tr.com.cylatix.data.model.response.CreateTicketResponse
import tr.com.cylatix.data.model.response.QuestionItem
import tr.com.cylatix.data.model.response.TicketQuestionResponse
import tr.com.cylatix.data.model.response.TicketQuestionsResponse
import tr.com.cylatix.ui.base.BaseQuestionFormFragment
import tr.com.cylatix.ui.ticket.viewmodel.NewTicketViewModel
import tr.com.cylatix.util.decoration.GeneratorView
import tr.com.cylatix.util.feedback.AlertUtils
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.util.rxbus.TicketCreatedEvent

class NewTicketFragment : BaseQuestionFormFragment() {

    private val viewModel by lazy {
        getViewModel(NewTicketViewModel::class.java)
    }

    /**
     * The view whose drop-down answer changed last; the follow-up callback reads it to find where
     * to insert.
     */
    private var selectedView: View? = null

    /**
     * Question behind selectedView; its id becomes parentQuestionId of each follow-up, which links
     * them for removeDependentViews.
     */
    var ticketQuestionItem: QuestionItem? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_ticket
    }

    companion object {
        fun newInstance(): NewTicketFragment {
            return NewTicketFragment()
        }

        private fun onQuestionsLoaded(fragment: NewTicketFragment, response: TicketQuestionsResponse) {
            fragment.dismissProgress()
            response.ticketQuestions.forEach { item ->
                fragment.ll_question_container.addView(
                    GeneratorView.generate(
                        fragment.context!!,
                        item,
                        fragment.ll_question_container,
                        fragment.dropDownListener
                    )
                )
            }
        }

        private fun onFollowUpQuestionsLoaded(fragment: NewTicketFragment, response: TicketQuestionResponse) {
            fragment.dismissProgress()
            // Stamping the parent id lets a later answer change find and remove these follow-ups.
            response.questions?.forEach { item ->
                item.parentQuestionId = fragment.ticketQuestionItem?.id
            }
            fragment.selectedView?.tag = fragment.ticketQuestionItem

            // Pre-increment keeps response order: if the answered view is at index 2 and two
            // follow-ups arrive, they go to indexes 3 and 4.
            var indexOfSelectedView = fragment.ll_question_container.indexOfChild(fragment.selectedView)

            // Follow-up questions are inserted right below the answered question
            response.questions?.forEach { item ->
                fragment.ll_question_container.addView(
                    GeneratorView.generate(fragment.context!!, item, fragment.ll_question_container, fragment.dropDownListener),
                    ++indexOfSelectedView
                )
            }
        }

        private fun onTicketCreated(fragment: NewTicketFragment, response: CreateTicketResponse) {
            fragment.dismissProgress()
            // The success callback pops this screen and then posts TicketCreatedEvent, which
            // TicketListFragment handles by reloading its list.
            AlertUtils.createBaseAlertDialog(fragment.context!!, false, null, response.text, AlertUtils.DialogType.SUCCESS) {
                fragment.popFragment()
                RxBus.post(TicketCreatedEvent())
            }.show()
        }

        private fun onBackClicked(fragment: NewTicketFragment, view: View) {
            fragment.popFragment()
        }

        private fun onSubmitClicked(fragment: NewTicketFragment, view: View) {
            fragment.submitTicket()
        }
    }

    /**
     * Called by generated drop-down views with the question id, the chosen answer and the view
     * that holds the question.
     */
    private val dropDownListener = object : (String?, AnswerItem?, View?) -> Unit {
        override fun invoke(questionId: String?, answerItem: AnswerItem?, view: View?) {
            selectedView = view
            // The view's tag must hold a QuestionItem, because the cast is to a non-null type.
            ticketQuestionItem = selectedView?.tag as QuestionItem
            ticketQuestionItem?.nextQuestionAnswerId = answerItem?.answer
            // Views that followed the previous answer are cleared before any new follow-up is
            // added, starting just after the answered view.
            removeDependentViews(ll_question_container.indexOfChild(selectedView) + 1, ticketQuestionItem?.id)

            // Only answers with hasExtraQuestion true lead to follow-ups; other answers just clear
            // the old ones.
            if (answerItem?.hasExtraQuestion == true) {
                answerItem.question?.let {
                    it.parentQuestionId = ticketQuestionItem?.id
                    // An embedded follow-up goes directly below the answered view, with no server
                    // request.
                    ll_question_container.addView(
                            GeneratorView.generate(context!!, it, ll_question_container),
                            ll_question_container.indexOfChild(selectedView) + 1
                    )
                } ?: run {
                    // Without an embedded question, follow-ups are fetched and arrive through
                    // viewModel.ticketQuestion in onFollowUpQuestionsLoaded.
                    showProgress()
                    viewModel.loadTicketQuestion(QuestionAnswerRequest(questionId, answerItem.answer))
                }
            }
        }
    }

    override fun initViews(view: View) {
        iv_back.setOnClickListener {
            onBackClicked(this, it)
        }

        // Observers are bound before the first load is requested.
        bindViewModel()
        showProgress()
        viewModel.loadTicketQuestions()
        btn_submit.setOnClickListener {
            onSubmitClicked(this, it)
        }
    }

    private fun bindViewModel() {
        viewModel.ticketQuestions.observe(viewLifecycleOwner) {
            onQuestionsLoaded(this, it)
        }

        viewModel.ticketQuestion.observe(viewLifecycleOwner) {
            onFollowUpQuestionsLoaded(this, it)
        }

        viewModel.createTicketResponse.observe(viewLifecycleOwner) {
            onTicketCreated(this, it)
        }
    }

    private fun submitTicket() {
        // If validation fails, no progress is shown and nothing is sent.
        val isRequiredValid = validateAnswers(ll_question_container)
        if (isRequiredValid) {
            showProgress()
            viewModel.createTicket(QuestionAnswerMapRequest(questionAnswerHashMap))
        }
    }

    // Removes, recursively, every question view that depends on the question with the given id
    private fun removeDependentViews(startIndex: Int, parentId: String?) {
        // An empty range ends the recursion at once.
        if(ll_question_container.childCount <= startIndex) {
            return
        }

        var index = startIndex
        // The scan runs to the end of the container, so dependents need not sit next to their
        // parent. With views [A, B(parent A), C(parent B), D], startIndex 1 and parentId A: B is
        // removed, the recursive call removes C at index 1, and D stays.
        while (ll_question_container.childCount > index) {
            // Every child must carry a QuestionItem tag, or the cast throws.
            val questionItem = ll_question_container.getChildAt(index).tag as QuestionItem
            if (questionItem.parentQuestionId.equals(parentId)) {
                // After a removal the index is not advanced, because the next view shifts into
                // that slot.
                ll_question_container.removeViewAt(index)
                removeDependentViews(index, questionItem.id)
            } else {
                index++
            }
        }
    }
}
