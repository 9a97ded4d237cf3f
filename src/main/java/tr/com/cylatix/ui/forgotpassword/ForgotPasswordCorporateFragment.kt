/*
 * Runs a two-step password reset for a corporate account keyed by tax number. A valid tax number
 * makes requestPhoneNumbers fetch the account's phone numbers. That response switches the form to
 * its second step: the tax field is locked, the raw numbers are kept in phoneNumberList and the
 * masked ones are shown in a picker. Sending the SMS calls resetPassword with the tax number and
 * the number at the picked index, and the reset response opens SmsVerificationFragment. The edit
 * icon returns the form to the first step.
 */
package tr.com.cylatix.ui.forgotpassword

import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import tr.com.cylatix.CylaTixApp
import tr.com.cylatix.R
import tr.com.cylatix.data.model.request.ResetPasswordRequest
import tr.com.cylatix.data.model.response.PhoneNumberListResponse
import tr.com.cylatix.data.model.response.ResetPasswordResponse
import tr.com.cylatix.data.model.response.SMSVerificationType
import tr.com.cylatix.validation.FormValidator
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.ui.signup.SmsVerificationFragment
import tr.com.cylatix.util.feedback.Notifier
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKPicker
import tr.com.cylatix.view.CKTextInputEditText
import tr.com.cylatix.view.CKTextInputLayout

class ForgotPasswordCorporateFragment : BaseFragment() {

    companion object {
        fun newInstance() = ForgotPasswordCorporateFragment()
    }

    private val viewModel by lazy { getViewModel(ForgotPasswordViewModel::class.java) }

    /**
     * Observers are registered before the listeners. The phone layout and the send button start
     * hidden, so only the tax number step is shown.
     */
    override fun initViews(view: View) {
        observeViewModel()
        requireView().findViewById<LinearLayout>(R.id.ll_phone_number_layout).visibility = View.GONE
        requireView().findViewById<CKButton>(R.id.cb_send_sms_code).visibility = View.GONE
        requireView().findViewById<CKButton>(R.id.cb_check_tax_number).setOnClickListener { onCheckTaxNumberClick(this, it) }
        requireView().findViewById<CKButton>(R.id.cb_send_sms_code).setOnClickListener { onSubmitPhoneClick(this, it) }
        requireView().findViewById<CKImageView>(R.id.iv_edit_tax_number).setOnClickListener { onEditTaxNumberClick(this, it) }
    }

    private fun observeViewModel() {
        viewModel.getPhoneNumberListResponse().observe(viewLifecycleOwner) { onPhoneNumbersLoaded(this, it) }
        // Taken once, as in the individual page.
        viewModel.getResetPasswordResponse().observe(viewLifecycleOwner) {
            // The null written just below is skipped here, so the same response cannot open the
            // verification page twice when the observer receives the value again.
            onPasswordReset(this, it ?: return@observe)
            viewModel.getResetPasswordResponse().value = null
        }
    }

    private fun onPhoneNumbersLoaded(fragment: ForgotPasswordCorporateFragment, response: PhoneNumberListResponse) {
        fragment.dismissProgress()
        // toList makes a copy. The picker shows maskedPhoneNumbers, and index i in the picker is
        // read as index i of this list.
        fragment.phoneNumberList = response.phoneNumbers?.toList()
        fragment.requireView().findViewById<CKButton>(R.id.cb_check_tax_number).visibility = View.GONE
        fragment.requireView().findViewById<CKButton>(R.id.cb_send_sms_code).visibility = View.VISIBLE
        fragment.requireView().findViewById<LinearLayout>(R.id.ll_phone_number_layout).visibility = View.VISIBLE
        fragment.requireView().findViewById<CKImageView>(R.id.iv_edit_tax_number).visibility = View.VISIBLE
        fragment.requireView().findViewById<CKTextInputEditText>(R.id.et_tax_number).isEnabled = false
        // The adapter is set only when both the context and the masked list are present. Otherwise
        // the picker keeps its previous items.
        context?.let { context ->
            response.maskedPhoneNumbers?.let {
                val spinnerAdapter = ArrayAdapter(
                    context,
                    R.layout.item_spinner,
                    R.id.text,
                    it
                )
                fragment.view?.findViewById<CKPicker>(R.id.ckp_phone_numbers)?.let { picker ->
                    picker.adapter = spinnerAdapter
                }
            }
        }
    }

    private fun onPasswordReset(fragment: ForgotPasswordCorporateFragment, response: ResetPasswordResponse) {
        fragment.dismissProgress()
        // The tax field is disabled after the lookup, so it still holds the number the phone list
        // was fetched for.
        val id = fragment.requireView().findViewById<CKTextInputEditText>(R.id.et_tax_number).textTrimmed
        val phoneNumber = fragment.phoneNumberList?.get(fragment.requireView().findViewById<CKPicker>(R.id.ckp_phone_numbers).selectedItemIndex)
        fragment.addFragment(
            SmsVerificationFragment.newResetPasswordInstance(
                ResetPasswordRequest(id, phoneNumber, null),
                response,
                SMSVerificationType.RESET_PASSWORD
            )
        )
    }

    /**
     * Progress is shown and the request is sent only when FormValidator accepts the field.
     * Otherwise nothing is sent.
     */
    private fun onCheckTaxNumberClick(fragment: ForgotPasswordCorporateFragment, v: View) {
        val editText = fragment.requireView().findViewById<CKTextInputEditText>(R.id.et_tax_number)
        val til = fragment.requireView().findViewById<CKTextInputLayout>(R.id.til_tax_number)
        if (FormValidator.validateTaxNumber(editText, til, R.drawable.ic_company_selector)) {
            fragment.showProgress()
            fragment.viewModel.requestPhoneNumbers(ResetPasswordRequest(fragment.requireView().findViewById<CKTextInputEditText>(R.id.et_tax_number).textTrimmed))
        }
    }

    private fun onSubmitPhoneClick(fragment: ForgotPasswordCorporateFragment, v: View) {
        // With no number picked, a message is shown through the application instance and the
        // method returns before showing progress.
        if (fragment.requireView().findViewById<CKPicker>(R.id.ckp_phone_numbers).selectedItemIndex == CKPicker.NO_SELECTION) {
            Notifier.showMessage(CylaTixApp.instance, R.string.forgot_password_need_phone_number)
            return
        }
        fragment.showProgress()
        fragment.viewModel.resetPassword(
            ResetPasswordRequest(
                fragment.requireView().findViewById<CKTextInputEditText>(R.id.et_tax_number).textTrimmed,
                fragment.phoneNumberList?.get(fragment.requireView().findViewById<CKPicker>(R.id.ckp_phone_numbers).selectedItemIndex),
                null
            )
        )
    }

    /**
     * Restores the first-step form: the tax field is cleared and enabled again, the check button
     * is shown and the phone step is hidden. phoneNumberList stays as it is until the next lookup
     * replaces it.
     */
    private fun onEditTaxNumberClick(fragment: ForgotPasswordCorporateFragment, v: View) {
        fragment.requireView().findViewById<CKTextInputEditText>(R.id.et_tax_number).setText(null)
        fragment.requireView().findViewById<CKButton>(R.id.cb_check_tax_number).visibility = View.VISIBLE
        fragment.requireView().findViewById<CKButton>(R.id.cb_send_sms_code).visibility = View.GONE
        fragment.requireView().findViewById<LinearLayout>(R.id.ll_phone_number_layout).visibility = View.GONE
        fragment.requireView().findViewById<CKImageView>(R.id.iv_edit_tax_number).visibility = View.GONE
        fragment.requireView().findViewById<CKTextInputEditText>(R.id.et_tax_number).isEnabled = true
    }

    /**
     * Null until the first phone number response. It is read by picker index, and a null list
     * gives a null phone number in the request.
     */
    private var phoneNumberList: List<String>? = null

    override fun getLayoutId() = R.layout.fragment_forgot_password_corporate
}
