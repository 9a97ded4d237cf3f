/*
 * Collects an account id, validates it, and asks EnrollReadViewModel to read enrollment data for
 * it. When the response arrives through LiveData, the id is stored on EnrollSuccessFragment's
 * companion and the verify step is added with the response, then the LiveData is cleared. The info
 * icon shows a popup held by the host BaseActivity, so only one is open at a time.
 */
package tr.com.cylatix.ui.enroll

import android.view.View
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.fragment_enroll_read.*
import tr.com.cylatix.R
import tr.com.cylatix.data.model.request.AccountRequest
import tr.com.cylatix.validation.FormValidator
import tr.com.cylatix.ui.base.BaseActivity
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.util.feedback.AlertUtils

class EnrollReadFragment : BaseFragment() {

    private val viewModel: EnrollReadViewModel by lazy { getViewModel(EnrollReadViewModel::class.java) }

    companion object {

        /**
         * @return New instance of EnrollReadFragment
         */
        fun newInstance(): BaseFragment {
            return EnrollReadFragment()
        }
    }

    override fun getLayoutId() = R.layout.fragment_enroll_read

    override fun initViews(view: View) {
        observeViewModel()

        iv_close.setOnClickListener { finishActivity() }

        btn_next.setOnClickListener {
            if (validateAccountId()) {
                // The progress indicator stays up until the observer receives a response, since
                // dismissProgress is called only there.
                showProgress()
                viewModel.fetchEnrollRead(AccountRequest(et_account_id.textTrimmed))
            }
        }

        et_account_id_info.setOnClickListener {
            if (activity is BaseActivity) {
                (activity as BaseActivity).let {
                    // Closes any popup that is already showing before the new one replaces it in
                    // the activity's field.
                    it.popupWindow?.let { if (it.isShowing) it.dismiss() }
                    it.popupWindow = AlertUtils.createInfoPopup(context!!, et_account_id_info, getString(R.string.account_no_info))
                }
            }
        }
    }

    fun observeViewModel() {
        viewModel.enrollReadResponse.observe(viewLifecycleOwner, Observer {
            // Taken once: a view made again does not open the verify step a second time.
            it ?: return@Observer
            dismissProgress()
            EnrollSuccessFragment.setAccountId(et_account_id.textTrimmed)
            addFragment(EnrollVerifyFragment.newInstance(it), true)
            // Setting null fires this observer again, and the null check at its top returns at
            // once.
            viewModel.enrollReadResponse.value = null
        })
    }

    /**
     * Returns FormValidator's verdict for the account field, passing it the text field, its layout
     * and an icon resource.
     */
    private fun validateAccountId(): Boolean {
        et_account_id.let { accountNo ->
            FormValidator.validateAccountId(
                    accountNo,
                    til_account_id,
                    R.drawable.ic_flash_selector).let {
                return it
            }
        }
    }
}
