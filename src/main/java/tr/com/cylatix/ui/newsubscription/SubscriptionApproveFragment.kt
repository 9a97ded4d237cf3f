/*
 * Shows the last confirmation step of a new subscription and sends the approval. initViews reads
 * the address response, the questions response and the earlier answers from the arguments. It
 * stacks info cards and a card of earlier question–answer pairs into the info container, and
 * builds the approval questions into a second container. Tapping approve checks that second form
 * and merges earlier and new answers into one request. The request also carries the premise id and
 * a phone number taken from the info entries. The view model's LiveData then passes the result to
 * navigateToSuccess, which hides progress and opens the success screen.
 */
package tr.com.cylatix.ui.newsubscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Locale
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.request.QuestionAnswerItem
import tr.com.cylatix.data.model.request.SubscriptionAnswerItem
import tr.com.cylatix.data.model.request.SubscriptionAnswerRequest
import tr.com.cylatix.data.model.response.InfoMap
import tr.com.cylatix.data.model.response.SubscriptionAddressResponse
import tr.com.cylatix.data.model.response.SubscriptionApproveResponse
import tr.com.cylatix.data.model.response.SubscriptionQuestionsResponse
import tr.com.cylatix.ui.base.BaseQuestionFormFragment
import tr.com.cylatix.util.decoration.GeneratorView
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.util.rxbus.RxEvent
import tr.com.cylatix.view.CKButton

class SubscriptionApproveFragment : BaseQuestionFormFragment() {
    private val viewModel: SubscriptionApproveViewModel by lazy { getViewModel(SubscriptionApproveViewModel::class.java) }
    private var subscriptionAddressResponse: SubscriptionAddressResponse? = null
    private var subscriptionQuestionsResponse: SubscriptionQuestionsResponse? = null
    /**
     * Answers from the question-list screen, read from the arguments; they go into the request
     * ahead of this screen's own answers.
     */
    private var previousAnswers: ArrayList<SubscriptionAnswerItem>? = null
    /**
     * Question and answer label pairs, used only to fill the answers card.
     */
    private var previousQuestionAnswerList: ArrayList<QuestionAnswerItem>? = null
    /**
     * Stays null unless an info entry's key matches PHONE_NUMBER, and is sent in the request as it
     * is.
     */
    private var phoneNumber: String? = null
    /**
     * The list sent with the request; it is rebuilt from scratch on every approve tap.
     */
    private val allAnswers = arrayListOf<SubscriptionAnswerItem>()


    /**
     * Built lazily from context, so it must not be used before the fragment is attached.
     */
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    /**
     * Builds one card per InfoMap, holding the map's title and one key/value row per entry in the
     * map's own order, and appends each card to the info container; an empty list adds nothing.
     */
    private fun addInfoSections(list: List<InfoMap>) {
        list.forEach { infoMap ->
            val cardView = inflater.inflate(R.layout.view_info, null, false) as LinearLayout
            cardView.findViewById<TextView>(R.id.tv_title).text = infoMap.title
            infoMap.valueMap.forEach { entry ->
                val row = inflater.inflate(R.layout.item_info_row, null, false)
                row.findViewById<TextView>(R.id.tv_info_title).text = entry.key
                row.findViewById<TextView>(R.id.tv_info_value).text = entry.value
                cardView.addView(row)
            }
            requireView().findViewById<LinearLayout>(ResourceIds.ll_info_container).addView(cardView)
        }
    }

    /**
     * Always adds the card, even when there are no earlier answers, in which case it holds only
     * its title; it lands after the info cards because initViews calls it last.
     */
    private fun addAnswersSection() {
        val cardView = inflater.inflate(R.layout.view_info, null, false) as LinearLayout
        cardView.findViewById<TextView>(R.id.tv_title).text = "Cevaplarım"
        previousQuestionAnswerList?.forEach {
            val rowView = inflater.inflate(R.layout.item_answer_row, null, false)
            rowView.findViewById<TextView>(R.id.tv_question).text = it.questionLabel
            rowView.findViewById<TextView>(R.id.tv_answer).text = it.answerLabel
            cardView.addView(rowView)
        }
        requireView().findViewById<LinearLayout>(ResourceIds.ll_info_container).addView(cardView)
    }

    private fun observeApproveResult() {
        // Bound to viewLifecycleOwner, so the observer lives only as long as the current view; it
        // is registered in initViews before any approve call can post a value.
        viewModel.subscriptionApproveResponse.observe(viewLifecycleOwner, { response ->
            navigateToSuccess(response)
        })
    }

    private fun onApproveClick(view: View) {
        // Only the approval questions in ll_questions are checked here; the earlier answers were
        // checked by the question-list screen before it opened this one.
        if (validateAnswers(requireView().findViewById(ResourceIds.ll_questions))) {
            // Cleared first so a second tap does not append the same answers again; earlier
            // answers go in first, then this form's answers.
            allAnswers.clear()
            allAnswers.addAll(previousAnswers.orEmpty())
            allAnswers.addAll(answers)
            // Progress stays visible until navigateToSuccess dismisses it.
            showProgress()
            viewModel.approve(
                SubscriptionAnswerRequest(
                    premiseId = subscriptionAddressResponse?.premiseId,
                    phoneNumber = phoneNumber,
                    answers = allAnswers
                )
            )
        }
    }

    private fun navigateToSuccess(response: SubscriptionApproveResponse) {
        dismissProgress()
        addFragment(
            fragment = SubscriptionSuccessFragment.newInstance(response)
        )
    }

    companion object {
        private const val KEY_QUESTIONS_RESPONSE = "key.question.response"
        private const val KEY_ANSWERS = "key.answers"
        private const val KEY_QUESTION_ANSWER_LIST = "key.answer.list"
        /**
         * Compared with each info key after lowercasing; it is a value to match, not a Bundle key.
         */
        private const val PHONE_NUMBER = "telefon numarası"

        /**
         * Packs every input into the arguments so initViews can restore it; the address response
         * uses a literal key, and initViews reads it back with the same literal.
         */
        fun newInstance(
            subscriptionAddressResponse: SubscriptionAddressResponse,
            answers: ArrayList<SubscriptionAnswerItem>,
            subscriptionQuestionsResponse: SubscriptionQuestionsResponse,
            questionAnswerList: ArrayList<QuestionAnswerItem>
        ) =
            SubscriptionApproveFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(KEY_ANSWERS, answers)
                    putParcelable(KEY_QUESTIONS_RESPONSE, subscriptionQuestionsResponse)
                    putParcelable("key.address.response", subscriptionAddressResponse)
                    putParcelableArrayList(KEY_QUESTION_ANSWER_LIST, questionAnswerList)
                }
            }
    }

    override fun getLayoutId() = R.layout.fragment_subscription_approve

    override fun initViews(view: View) {
        RxBus.post(
            RxEvent.ToolbarEvent(
                title = getString(R.string.new_subscription_approve),
                showBackButton = true
            )
        )
        observeApproveResult()
        // Without arguments every field stays null: no info cards and no approval questions are
        // shown, and the request carries a null premise id and a null phone number.
        arguments?.let {
            previousAnswers = it.getParcelableArrayList(KEY_ANSWERS)
            previousQuestionAnswerList = it.getParcelableArrayList(KEY_QUESTION_ANSWER_LIST)
            subscriptionQuestionsResponse =
                it.getParcelable(KEY_QUESTIONS_RESPONSE)
            subscriptionAddressResponse =
                it.getParcelable("key.address.response")
        }

        // Address info cards are added before the question info cards, which fixes their order in
        // the container.
        subscriptionAddressResponse?.approvalInfos?.run { addInfoSections(this) }

        subscriptionQuestionsResponse?.approvalInfos?.run {
            addInfoSections(this)
            // The phone number is taken from the info entry whose title matches PHONE_NUMBER
            forEach { infoMap ->
                infoMap.valueMap.forEach { entry ->
                    if (entry.key.lowercase(Locale.ROOT) == PHONE_NUMBER) {
                        // Later matches overwrite earlier ones, so the last matching entry wins.
                        phoneNumber = entry.value
                    }
                }
            }
        }

        addAnswersSection()

        // Each approval question becomes a generated view in ll_questions, the same container that
        // onApproveClick checks.
        subscriptionQuestionsResponse?.approvalQuestion?.forEach {
            requireView().findViewById<LinearLayout>(ResourceIds.ll_questions).addView(
                GeneratorView.generate(
                    context!!,
                    it,
                    requireView().findViewById(ResourceIds.ll_questions)
                )
            )
        }

        requireView().findViewById<CKButton>(ResourceIds.btn_approve).setOnClickListener {
            onApproveClick(it)
        }
    }
}
