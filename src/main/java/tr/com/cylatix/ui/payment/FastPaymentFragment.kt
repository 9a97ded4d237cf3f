/*
 * Lets the user enter an account id and look up its fast payment bills. On submit it validates the
 * field, shows progress, stores the id in accountId and asks FastPaymentViewModel to fetch. When
 * the view model's live data delivers a result, progress is dismissed, the input is cleared and
 * FastPaymentDetailFragment is added with the stored id and the response.
 */
package tr.com.cylatix.ui.payment

import android.view.View
import tr.com.cylatix.R
import tr.com.cylatix.data.model.request.AccountIdRequest
import tr.com.cylatix.data.model.response.FastPaymentResponse
import tr.com.cylatix.validation.FormValidator
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextInputEditText
import tr.com.cylatix.view.CKTextInputLayout

class FastPaymentFragment : BaseFragment() {

    private val viewModel by lazy {
        getViewModel(FastPaymentViewModel::class.java)
    }
    /**
     * Set only in onSubmitClick, so onFastPaymentLoaded throws if a result arrives before any
     * submit has happened.
     */
    lateinit var accountId: String

    private fun onFastPaymentLoaded(response: FastPaymentResponse) {

        dismissProgress()

        // Clearing the field means that returning to this screen starts with an empty input.
        requireView().findViewById<CKTextInputEditText>(R.id.et_account_id).text?.clear()

        addFragment(
            FastPaymentDetailFragment.newInstance(
                accountId,
                response
            ), true
        )

    }

    private fun onCloseClick(view: View) {
        activity?.finish()
    }

    override fun initViews(view: View) {
        observeViewModel()
        view.findViewById<CKImageView>(R.id.iv_close).setOnClickListener {
            onCloseClick(it)
        }
        view.findViewById<CKButton>(R.id.btn_submit).setOnClickListener {
            onSubmitClick(it)
        }


    }

    fun observeViewModel() {
        viewModel.getFastPaymentResult().observe(viewLifecycleOwner, {
            onFastPaymentLoaded(it)
        })
    }


    private fun onSubmitClick(view: View) {
        // An invalid id returns here, before progress is shown or a request is sent.
        if (!validateInput()) {
            return
        }
        showProgress()
        accountId = requireView().findViewById<CKTextInputEditText>(R.id.et_account_id).getTextAsString()


        viewModel.fetchFastPayment(AccountIdRequest(accountId))
    }

    private fun validateInput(): Boolean {
        return FormValidator.validateAccountId(
            requireView().findViewById<CKTextInputEditText>(R.id.et_account_id),
            requireView().findViewById<CKTextInputLayout>(R.id.til_account_id),
            R.drawable.ic_flash_selector
        )
    }

    companion object {
        fun newInstance() = FastPaymentFragment()
    }

    override fun getLayoutId() = R.layout.fragment_fast_payment

}
