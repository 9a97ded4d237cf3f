/*
 * Shows the new-subscription question form and hands its result to the approve screen. initViews
 * restores the address and questions responses from the arguments and fills the question container
 * through addQuestionsToForm, with dropDownListener attached. Choosing an answer records it on the
 * question and removes the follow-up questions added for the former answer. It then inserts the
 * chosen answer's extra question right after it, tagged with the parent's id. Submit checks the
 * form and opens the approve screen on the back stack with both responses and the collected
 * answers.
 */
package tr.com.cylatix.ui.newsubscription

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.response.AnswerItem
import tr.com.cylatix.data.model.response.QuestionItem
import tr.com.cylatix.data.model.response.SubscriptionAddressResponse
import tr.com.cylatix.data.model.response.SubscriptionQuestionsResponse
import tr.com.cylatix.ui.base.BaseQuestionFormFragment
import tr.com.cylatix.util.decoration.GeneratorView
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.util.rxbus.RxEvent
import tr.com.cylatix.view.CKButton

class SubscriptionQuestionListFragment : BaseQuestionFormFragment() {
    var subscriptionQuestionsResponse: SubscriptionQuestionsResponse? = null
    var subscriptionAddressResponse: SubscriptionAddressResponse? = null
    /**
     * Set from the view passed to the dropdown listener, together with its tagged question; both
     * are overwritten on every selection.
     */
    private var selectedView: View? = null
    var questionItem: QuestionItem? = null

    // Removes, from the given index on, every question whose parent is parentId, together with its own follow-ups
    private fun removeQuestionsByParent(index: Int, parentId: String?) {
        // Nothing to remove when the index is at or past the child count.
        if (requireView().findViewById<LinearLayout>(ResourceIds.ll_question_container).childCount <= index) return
        var i = index
        // childCount is read again on each pass because removals shrink the container.
        while (requireView().findViewById<LinearLayout>(ResourceIds.ll_question_container).childCount > i) {
            val childView =
                requireView().findViewById<LinearLayout>(ResourceIds.ll_question_container).getChildAt(i)
            // Every child of the container must carry a QuestionItem tag, or this cast throws.
            val childQuestionItem = childView.tag as QuestionItem
            // Kotlin's equals on a nullable String treats two nulls as equal.
            if (childQuestionItem.parentQuestionId.equals(parentId)) {
                requireView().findViewById<LinearLayout>(ResourceIds.ll_question_container)
                    .removeViewAt(i)

                // i is not advanced, because the next child has shifted into position i and a
                // removed question's own follow-ups sit right after it. For example, [A, B(parent
                // A), C(parent B), D] with index 1 and parent A removes B, then the recursion
                // removes C, which leaves [A, D].
                removeQuestionsByParent(i, childQuestionItem.id)
            } else {
                i++
            }
        }
    }

    private val dropDownListener: (label: String?, item: AnswerItem?, view: View?) -> Unit =
        { _, item, view ->
            selectedView = view
            questionItem = selectedView?.tag as QuestionItem

            val selectedIndex =
                requireView().findViewById<LinearLayout>(ResourceIds.ll_question_container)
                    .indexOfChild(selectedView) + 1

            questionItem?.let {
                // Records the chosen answer value on the tagged question; a null answer item
                // clears it.
                it.nextQuestionAnswerId = item?.answer

                // Removes the follow-ups of the previous choice before a new one is inserted;
                // starting one past the selected view keeps the question itself in place.
                removeQuestionsByParent(selectedIndex, it.id)

                if (item?.hasExtraQuestion == true) {
                    item.question?.let { question ->
                        var activeIndex =
                            requireView().findViewById<LinearLayout>(ResourceIds.ll_question_container)
                                .indexOfChild(selectedView)
                        // Setting the parent id lets a later change of this answer find and remove
                        // the inserted question.
                        question.parentQuestionId = it.id

                        // ++activeIndex places the new view directly after the selected one; for
                        // example, a question selected at index 2 gets its follow-up at index 3.
                        requireView().findViewById<LinearLayout>(ResourceIds.ll_question_container)
                            .addView(
                                GeneratorView.generate(
                                    context!!,
                                    question,
                                    requireView().findViewById(ResourceIds.ll_question_container)
                                ), ++activeIndex
                            )
                    }
                }
            }
        }

    /**
     * Both responses are asserted non-null, so this relies on initViews having restored them from
     * the arguments. The approve screen goes on the back stack, so back returns to this screen.
     */
    private fun onSubmitClick(view: View) {
        if (validateAnswers(requireView().findViewById(ResourceIds.ll_question_container))) {
            addFragment(
                fragment = SubscriptionApproveFragment.newInstance(
                    subscriptionAddressResponse!!,
                    answers,
                    subscriptionQuestionsResponse!!,
                    questionAnswerList
                ), addToBackStack = true
            )
        }
    }

    companion object {
        /**
         * Keys for the arguments Bundle; newInstance writes and initViews reads with the same
         * constants.
         */
        private val KEY_ADDRESS_RESPONSE = "key.address.response"
        private val KEY_QUESTIONS_RESPONSE = "key.question.response"
        fun newInstance(
            subscriptionAddressResponse: SubscriptionAddressResponse,
            subscriptionQuestionsResponse: SubscriptionQuestionsResponse
        ) =
            SubscriptionQuestionListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_ADDRESS_RESPONSE, subscriptionAddressResponse)
                    putParcelable(KEY_QUESTIONS_RESPONSE, subscriptionQuestionsResponse)
                }
            }
    }

    override fun getLayoutId() = R.layout.fragment_subscription_question_list

    override fun initViews(view: View) {
        RxBus.post(
            RxEvent.ToolbarEvent(
                title = getString(R.string.new_subscription_operations)
            )
        )
        arguments?.let {
            subscriptionQuestionsResponse =
                it.getParcelable(KEY_QUESTIONS_RESPONSE)
            subscriptionAddressResponse =
                it.getParcelable(KEY_ADDRESS_RESPONSE)
            // Questions are shown only when there are arguments and a questions list; otherwise
            // the container stays empty.
            subscriptionQuestionsResponse?.questions?.let { questions ->
                requireView().findViewById<LinearLayout>(ResourceIds.ll_question_container).run {
                    addQuestionsToForm(
                        questionContainer = this,
                        questions = questions,
                        dropDownListener = dropDownListener
                    )
                }
            }
        }

        requireView().findViewById<CKButton>(ResourceIds.btn_submit).setOnClickListener {
            onSubmitClick(it)
        }
    }

    /**
     * Posts the same toolbar title as initViews, after the base class's own initialization has
     * run.
     */
    override fun onInitialize() {
        super.onInitialize()
        RxBus.post(
            RxEvent.ToolbarEvent(
                title = getString(R.string.new_subscription_operations)
            )
        )
    }
}
