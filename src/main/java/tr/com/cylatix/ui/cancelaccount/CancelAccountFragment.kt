/*
 * Shows a cancellation questionnaire for one account and submits the answers. initViews registers
 * the observers, reads the account id from the arguments, shows progress and requests the
 * questions. onQuestionsLoaded then fills in the address, name, account number and question form.
 * Submit sends the answers only when validateAnswers passes, and onCancelResultLoaded shows the
 * result in a success dialog whose dismissal navigates back. Each progress indicator is dismissed
 * when the matching response arrives through an observer.
 */
package tr.com.cylatix.ui.cancelaccount

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import tr.com.cylatix.R
import tr.com.cylatix.data.model.request.AccountAnswersRequest
import tr.com.cylatix.data.model.response.CancelAccountQuestionsResponse
import tr.com.cylatix.data.model.response.CancelAccountResponse
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.ui.base.BaseQuestionFormFragment
import tr.com.cylatix.util.feedback.AlertUtils
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextView

class CancelAccountFragment : BaseQuestionFormFragment() {

    private val viewModel by lazy { getViewModel(CancelAccountViewModel::class.java) }

    /**
     * Stays null until initViews reads the arguments. It is sent with both requests and shown as
     * the account number.
     */
    private var accountId: String? = null

    private fun initListenData() {
        // Observers follow the view lifecycle and are registered before the questions request
        // below is fired.
        viewModel.questionsLiveData.observe(viewLifecycleOwner, ::onQuestionsLoaded)
        viewModel.resultLiveData.observe(viewLifecycleOwner, ::onCancelResultLoaded)
    }

    private fun onQuestionsLoaded(response: CancelAccountQuestionsResponse) {
        dismissProgress()
        // The content block becomes visible only after the questions arrive.
        requireView().findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
        //Detail address
        requireView().findViewById<CKTextView>(R.id.tv_address).text = response.address
        //Full name
        if (response.fullName.isNullOrBlank())
            requireView().findViewById<CKTextView>(R.id.tv_full_name).visibility = View.GONE
        requireView().findViewById<CKTextView>(R.id.tv_full_name).text = response.fullName
        //Number
        requireView().findViewById<CKTextView>(R.id.tv_account_id).text = accountId
        // A null question list adds nothing to the form, but the address, name and number above
        // are still filled in.
        response.questionList?.let { list ->
            addQuestionsToForm(requireView().findViewById(R.id.ll_question_container), list)
        }
    }

    private fun onCancelResultLoaded(response: CancelAccountResponse) {
        dismissProgress()
        AlertUtils.createBaseAlertDialog(
            context!!,
            true,
            description = response.text,
            dialogType = AlertUtils.DialogType.SUCCESS,
        ).apply {
            // Dismissal leads back once, so any way of closing the result dialog leaves the screen.
            setOnDismissListener { this@CancelAccountFragment.onBackPressed() }
            show()
        }
    }

    override fun initViews(view: View) {
        initListenData()
        requireView().findViewById<CKImageView>(R.id.iv_back).setOnClickListener {
            onBackClick(it)
        }

        arguments?.let {
            accountId = it.getString(KEY_ACCOUNT_ID)
        }

        showProgress()
        // The first request carries the account id with null answers.
        viewModel.getCancelAccountQuestions(AccountAnswersRequest(accountId, null))

        requireView().findViewById<CKButton>(R.id.btn_submit).setOnClickListener {
            onSubmitClick(it)
        }
    }

    private fun onSubmitClick(view: View?) {
        val questionContainer = requireView().findViewById<LinearLayout>(R.id.ll_question_container)
        // When validation fails, no progress is shown and no request is sent, so the user stays on
        // the form.
        if (
            validateAnswers(
                questionContainer,
            )
        ) {
            showProgress()
            viewModel.cancelAccount(
                AccountAnswersRequest(
                    accountId,
                    answers
                )
            )
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun getLayoutId(): Int = R.layout.fragment_cancel_account

    companion object {
        /**
         * Holds the same string as the activity's key, but it is a separate constant. The activity
         * uses its key for intent extras, and this one is used for the fragment arguments.
         */
        private val KEY_ACCOUNT_ID = "key.account.id"

        fun newInstance(accountId: String?): BaseFragment {
            val cancelAccountFragment = CancelAccountFragment()
            val bundleData = Bundle()
            bundleData.putString(KEY_ACCOUNT_ID, accountId)
            cancelAccountFragment.arguments = bundleData
            return cancelAccountFragment
        }
    }

}
