/*
 * Receives the read response as a Parcelable argument and builds one form entry per question
 * through BaseQuestionFormFragment. It sends the answers, with the response's accountId and
 * saType, to EnrollVerifyViewModel. When the verify response arrives, it stores accountDetail in
 * AppPreferences.accounts and adds the success screen.
 */
package tr.com.cylatix.ui.enroll

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.fragment_enroll_verify.*
import tr.com.cylatix.R
import tr.com.cylatix.data.model.request.SubscriptionTypeAnswerRequest
import tr.com.cylatix.data.model.response.EnrollReadResponse
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.ui.base.BaseQuestionFormFragment

/**
 * Shows the questions of the read step and submits the answers for verification.
 */
class EnrollVerifyFragment : BaseQuestionFormFragment() {

    companion object {

        private const val KEY_ENROLL_READ_RESPONSE = "key.enroll.read.response"

        /**
         * Puts the response in the arguments bundle so that initViews can read it back, including
         * after the fragment is recreated.
         */
        fun newInstance(enrollReadResponse: EnrollReadResponse): BaseFragment {
            EnrollVerifyFragment().let {
                val bundle = Bundle()
                bundle.putParcelable(KEY_ENROLL_READ_RESPONSE, enrollReadResponse)
                it.arguments = bundle
                return it
            }
        }
    }

    private val viewModel: EnrollVerifyViewModel by lazy { getViewModel(EnrollVerifyViewModel::class.java) }

    private var enrollReadResponse: EnrollReadResponse? = null

    override fun getLayoutId() = R.layout.fragment_enroll_verify

    override fun initViews(view: View) {
        observeViewModel()

        iv_close.setOnClickListener { finishActivity() }

        arguments?.let {
            enrollReadResponse = it.getParcelable(KEY_ENROLL_READ_RESPONSE)
            // With no arguments or null questions, nothing is added to the question container.
            enrollReadResponse?.questions?.let { questions ->
                addQuestionsToForm(ll_question_container, questions)
            }
        }

        btn_confirm.setOnClickListener {
            if(validateAnswers(ll_question_container)) {
                showProgress()
                // The ids come from the read response as they are, so each is null when no
                // response was passed in.
                viewModel.submitVerify(SubscriptionTypeAnswerRequest(enrollReadResponse?.accountId, enrollReadResponse?.saType, answers))
            }
        }
    }

    fun observeViewModel() {
        viewModel.enrollVerifyResponse.observe(viewLifecycleOwner, Observer {
            dismissProgress()
            // Replaces the saved accounts with the list returned by verification.
            AppPreferences.accounts = it.accountDetail
            addFragment(EnrollSuccessFragment.newInstance())
        })
    }
}
