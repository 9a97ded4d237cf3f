/*
 * Runs an individual reset in two steps. First the user enters an ID number, which is validated
 * and sent to fetch the phone numbers linked to it. That response moves the screen to the phone
 * step, locks the ID field and fills the picker with masked numbers, while the unmasked list is
 * kept for requests. Submitting a chosen number calls resetPassword, and its response opens SMS
 * verification with the same ID and number. Each step shows progress before its call and dismisses
 * it when the response arrives; the edit icon goes back to the first step.
 */
package tr.com.cylatix.ui.forgotpassword

import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.fragment_forgot_password_individual.*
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
import tr.com.cylatix.view.CKPicker

class ForgotPasswordIndividualFragment : BaseFragment() {

    private val viewModel: ForgotPasswordViewModel by lazy {
        getViewModel(ForgotPasswordViewModel::class.java)
    }

    companion object {
        fun newInstance(): ForgotPasswordIndividualFragment {
            return ForgotPasswordIndividualFragment()
        }
    }

    private fun observeViewModel() {
        // A new observer receives the last posted value, so a recreated view can repeat the phone
        // step. The reset response is taken once, so it does not open the code screen again.
        viewModel.getPhoneNumberListResponse().observe(viewLifecycleOwner, Observer { response ->
            onPhoneNumberListLoaded(response)
        })
        // Writing null re-dispatches to this observer, and the elvis return skips that null, so
        // the handler is not run a second time.
        viewModel.getResetPasswordResponse().observe(viewLifecycleOwner, Observer { response ->
            onResetPasswordResponse(response ?: return@Observer)
            viewModel.getResetPasswordResponse().value = null
        })
    }

    /**
     * Unmasked numbers read by the picker's index, so entry i is sent when masked entry i is
     * chosen; the two lists must keep the same order. This stays null until the first phone
     * response.
     */
    private var phoneNumberList: List<String>? = null

    /**
     * The layout switches to the phone step before either early return, so a missing context or
     * masked list only leaves the picker unfilled. A null phoneNumbers leaves the list null, and
     * later requests then carry a null phone.
     */
    private fun onPhoneNumberListLoaded(response: PhoneNumberListResponse) {
        dismissProgress()
        phoneNumberList = response.phoneNumbers?.toMutableList()
        btn_verify_id_number.visibility = View.GONE
        btn_reset_password.visibility = View.VISIBLE
        ll_phone_number.visibility = View.VISIBLE
        iv_edit_id_number.visibility = View.VISIBLE
        et_id_number.isEnabled = false
        val context = context ?: return
        val maskedPhoneNumbers = response.maskedPhoneNumbers ?: return
        val adapter = ArrayAdapter(context, R.layout.item_spinner, R.id.text, maskedPhoneNumbers)
        picker_phone_number?.setAdapter(adapter)
    }

    private fun onResetPasswordResponse(response: ResetPasswordResponse) {
        dismissProgress()
        val resetPasswordRequest =
            ResetPasswordRequest(et_id_number.textTrimmed, phoneNumberList?.get(picker_phone_number.selectedItemIndex), null)
        addFragment(
            SmsVerificationFragment.newResetPasswordInstance(
                resetPasswordRequest,
                response,
                SMSVerificationType.RESET_PASSWORD
            )
        )
    }

    private fun onSubmitIdNumber(v: View) {
        if (FormValidator.validatePersonIdNumber(et_id_number, til_id_number, R.drawable.ic_user_selector)) {
            showProgress()
            viewModel.requestPhoneNumbers(ResetPasswordRequest(et_id_number.textTrimmed))
        }
    }

    private fun onSubmitPhoneNumber(v: View) {
        // Without a chosen number a message is shown and no request is made.
        if (picker_phone_number.selectedItemIndex == CKPicker.NO_SELECTION) {
            Notifier.showMessage(CylaTixApp.instance, R.string.forgot_password_need_phone_number)
            return
        }
        showProgress()
        viewModel.resetPassword(ResetPasswordRequest(et_id_number.textTrimmed, phoneNumberList?.get(picker_phone_number.selectedItemIndex)))
    }

    /**
     * Only the form is reset; phoneNumberList and the picker adapter stay until the next phone
     * response replaces them.
     */
    private fun onBackToInput(v: View) {
        et_id_number.setText(null)
        btn_verify_id_number.visibility = View.VISIBLE
        btn_reset_password.visibility = View.GONE
        ll_phone_number.visibility = View.GONE
        iv_edit_id_number.visibility = View.GONE
        et_id_number.isEnabled = true
    }

    override fun initViews(view: View) {
        // Observers are attached before the buttons can send requests.
        observeViewModel()
        btn_verify_id_number.setOnClickListener { onSubmitIdNumber(it) }
        btn_reset_password.setOnClickListener { onSubmitPhoneNumber(it) }
        iv_edit_id_number.setOnClickListener { onBackToInput(it) }
    }

    override fun getLayoutId() = R.layout.fragment_forgot_password_individual
}
