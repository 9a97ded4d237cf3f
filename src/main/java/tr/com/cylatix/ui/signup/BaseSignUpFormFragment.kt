/*
 * Runs a sign-up form for either an individual or a corporate applicant, switched by
 * showIndividualFields and showCorporateFields, which flip the visibility of two field groups.
 * That visibility is the state the other methods share. validateInputs checks only the shown
 * group's fields plus the common ones, and submitRegistration reads the same visibility again to
 * pick the ID type and the inputs that fill the RegisterRequest. initViews wires the sign-up
 * button so validation must pass before the keyboard is hidden and the request is posted on RxBus.
 * It also sets up password masking, the opt-in label toggles and the agreement link, while
 * fillCustomerDetails can prefill phone and e-mail.
 */
package tr.com.cylatix.ui.signup

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import tr.com.cylatix.R
import tr.com.cylatix.data.model.request.RegisterRequest
import tr.com.cylatix.data.model.response.CustomerDetail
import tr.com.cylatix.data.model.response.PersonIdType
import tr.com.cylatix.drawable.DrawableUtils
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.validation.FormValidator
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.ui.web.WebFragment
import tr.com.cylatix.util.decoration.DashedUnderlineSpan
import tr.com.cylatix.util.decoration.PasswordStrengthWatcher
import tr.com.cylatix.util.extension.setAfterTextChanged
import tr.com.cylatix.util.extension.toEditable
import tr.com.cylatix.util.feedback.AlertUtils
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKCheckbox
import tr.com.cylatix.view.CKDatePicker
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKPhoneEditText
import tr.com.cylatix.view.CKScrollView
import tr.com.cylatix.view.CKTextInputEditText
import tr.com.cylatix.view.CKTextView

/**
 * Open so subclasses can reuse the form, call the show methods to choose the mode, and prefill
 * contact data through the protected fillCustomerDetails.
 */
open class BaseSignUpFormFragment : BaseFragment() {

    /**
     * Toggles whether the password text is masked and updates the toggle icon.
     */
    private fun togglePasswordVisibility(imageView: ImageView, editText: EditText) {
        // A null transformation means the text is currently shown in plain form, so this branch
        // masks it and the else branch unmasks it.
        if (editText.transformationMethod == null) {
            editText.transformationMethod = PasswordTransformationMethod()
            imageView.setImageResource(R.drawable.ic_view_grey)
        } else {
            editText.transformationMethod = null
            imageView.setImageResource(R.drawable.ic_view)
        }
        // Moves the cursor after the last character so it stays at the end of the text after the
        // switch.
        editText.setSelection(editText.text.toString().length)
    }

    /**
     * Validates all inputs on the form
     * @return true if all validation rules pass, false otherwise
     */
    private fun validateInputs(): Boolean {
        // Checks run in on-screen order and stop at the first failure, scrolling the form to the
        // top so the user sees the error.
        val contentBody = requireView()

        // The validator is called before the visibility test, so it runs even when the individual
        // group is hidden, but its result only fails the form while that group is visible.
        FormValidator.validatePersonIdNumber(
            contentBody.findViewById(R.id.et_person_id_number),
            contentBody.findViewById(R.id.til_person_id_number)
        ).also {
            if (!it && contentBody.findViewById<LinearLayout>(R.id.ll_individual_fields).visibility == View.VISIBLE) {
                contentBody.findViewById<CKScrollView>(R.id.sv_sign_up_form).fullScroll(View.FOCUS_UP)
                return false
            }
        }

        // Tax number and corporate name count only while the corporate group is visible, mirroring
        // the individual checks above.
        if (FormValidator.validateTaxNumber(
                contentBody.findViewById(R.id.et_tax_number),
                contentBody.findViewById(R.id.til_tax_number)
            ).not() && contentBody.findViewById<LinearLayout>(R.id.ll_corporate_fields).visibility == View.VISIBLE
        ) {

            contentBody.findViewById<CKScrollView>(R.id.sv_sign_up_form).fullScroll(View.FOCUS_UP)
            return false
        }

        if (FormValidator.validateCorporateName(
                contentBody.findViewById(R.id.et_corporate_name),
                contentBody.findViewById(R.id.til_corporate_name)
            ).not() && contentBody.findViewById<LinearLayout>(R.id.ll_corporate_fields).visibility == View.VISIBLE
        ) {

            contentBody.findViewById<CKScrollView>(R.id.sv_sign_up_form).fullScroll(View.FOCUS_UP)
            return false
        }

        if (FormValidator.validateName(
                contentBody.findViewById(R.id.et_first_name),
                contentBody.findViewById(R.id.til_first_name)
            ).not() && contentBody.findViewById<LinearLayout>(R.id.ll_individual_fields).visibility == View.VISIBLE
        ) {

            contentBody.findViewById<CKScrollView>(R.id.sv_sign_up_form).fullScroll(View.FOCUS_UP)
            return false
        }

        if (FormValidator.validateSurname(
                contentBody.findViewById(R.id.et_last_name),
                contentBody.findViewById(R.id.til_last_name)
            ).not() && contentBody.findViewById<LinearLayout>(R.id.ll_individual_fields).visibility == View.VISIBLE
        ) {

            contentBody.findViewById<CKScrollView>(R.id.sv_sign_up_form).fullScroll(View.FOCUS_UP)
            return false
        }

        // The password is checked in both modes, once through the GONE branch and once through the
        // VISIBLE branch.
        if (contentBody.findViewById<LinearLayout>(R.id.ll_individual_fields).visibility == View.GONE) {
            if (FormValidator.validatePassword(
                    contentBody.findViewById(R.id.et_new_password),
                    contentBody.findViewById(R.id.til_new_password)
                ).not()
            ) {
                contentBody.findViewById<CKScrollView>(R.id.sv_sign_up_form).fullScroll(View.FOCUS_UP)
                return false
            }
        }

        if (contentBody.findViewById<LinearLayout>(R.id.ll_individual_fields).visibility == View.VISIBLE) {
            if (FormValidator.validatePassword(
                    contentBody.findViewById(R.id.et_new_password),
                    contentBody.findViewById(R.id.til_new_password)
                ).not()
            ) {
                contentBody.findViewById<CKScrollView>(R.id.sv_sign_up_form).fullScroll(View.FOCUS_UP)
                return false
            }

        }

        // Phone is validated in every mode.
        if (FormValidator.validatePhone(
                contentBody.findViewById(R.id.et_phone_number),
                contentBody.findViewById(R.id.til_phone_number)
            ).not()
        ) {
            contentBody.findViewById<CKScrollView>(R.id.sv_sign_up_form).fullScroll(View.FOCUS_UP)
            return false
        }

        // Birth date exists only for individuals, so it is skipped for corporate applicants.
        if (contentBody.findViewById<LinearLayout>(R.id.ll_individual_fields).visibility == View.VISIBLE) {
            if (FormValidator.validateBirthDate(
                    contentBody.findViewById(R.id.et_date_of_birth),
                    contentBody.findViewById(R.id.til_date_of_bith)
                ).not()
            ) {
                contentBody.findViewById<CKScrollView>(R.id.sv_sign_up_form).fullScroll(View.FOCUS_UP)
                return false
            }
        }

        // Email is last and does not scroll on failure. An invalid email falls through to return
        // false.
        if (FormValidator.validateEmail(
                contentBody.findViewById(R.id.et_email),
                contentBody.findViewById(R.id.til_email)
            )
        ) {
            // Only a valid email together with a checked agreement box yields true. An unchecked
            // box shows a cancelable dialog and still returns false.
            if (contentBody.findViewById<CKCheckbox>(R.id.cb_agreement).isChecked) {
                return true
            } else {
                // Warn that the contract has not been approved
                AlertUtils.createBaseAlertDialog(
                    activity!!,
                    true,
                    description = getString(R.string.warn_approve_signup_contract)
                ).show()
            }
        }

        // Reached when the email is invalid or the agreement is not accepted.
        return false
    }

    /**
     * Builds the sign up request and posts it on the bus
     */
    private fun submitRegistration() {
        // These four values are assigned in exactly one branch each, so they can stay val.
        val idType: PersonIdType
        val personIdNumber: String
        val name: String
        val password: String

        // The visible group decides the ID type. Individuals send TCKN with their person ID and
        // first name, while corporate applicants send VKN with their tax number and corporate
        // name.
        if (requireView().findViewById<LinearLayout>(R.id.ll_individual_fields).visibility == View.VISIBLE) {
            idType = PersonIdType.TCKN
            personIdNumber = requireView().findViewById<CKTextInputEditText>(R.id.et_person_id_number).textTrimmed
            name = requireView().findViewById<CKTextInputEditText>(R.id.et_first_name).textTrimmed

            password = requireView().findViewById<CKTextInputEditText>(R.id.et_new_password).textTrimmed

        } else {
            idType = PersonIdType.VKN
            personIdNumber = requireView().findViewById<CKTextInputEditText>(R.id.et_tax_number).textTrimmed
            name = requireView().findViewById<CKTextInputEditText>(R.id.et_corporate_name).textTrimmed

            password = requireView().findViewById<CKTextInputEditText>(R.id.et_new_password).textTrimmed
        }

        // Reorders the picked date into year-month-day
        var birthDate = ""
        // The date text is split on dots and read as day.month.year. For example, "5.3.1990" gives
        // month "03" and birthDate "1990-03-5". Only the month is zero-padded and the day is
        // passed through as typed.
        if (requireView().findViewById<LinearLayout>(R.id.ll_individual_fields).visibility == View.VISIBLE) {
            val month = requireView().findViewById<CKDatePicker>(R.id.et_date_of_birth).textTrimmed?.let {
                it.split('.')

                    .let {

                        if (it[1].length < 2) "0${it[1]}"

                        else it[1]
                    }
            }
            // Falls back to an empty string when the picker has no text, which is also the value
            // sent for corporate applicants.
            birthDate = requireView().findViewById<CKDatePicker>(R.id.et_date_of_birth).textTrimmed?.let {
                it.split('.'
                ).let {  "${it[2]}-$month-${it[0]}" }
            } ?: ""
        }
        // Fields are copied from the views at the moment of the click, after validateInputs has
        // passed.
        val sendRequest = RegisterRequest()
        sendRequest.personIdNumber = personIdNumber
        sendRequest.personIdType = idType
        sendRequest.firstName = name
        // Last name is read in both modes.
        sendRequest.lastName = requireView().findViewById<CKTextInputEditText>(R.id.et_last_name).textTrimmed
        sendRequest.passwd = password
        sendRequest.dogumTarihi = birthDate
        // Spaces from the phone field's formatting are stripped, for example "555 123 45 67"
        // becomes "5551234567".
        sendRequest.phoneNumber = requireView().findViewById<CKPhoneEditText>(R.id.et_phone_number).textTrimmed
            .replace(" ", "")
        sendRequest.smsOptIn = requireView().findViewById<CKCheckbox>(R.id.cb_sms_permission).isChecked
        sendRequest.email = requireView().findViewById<CKTextInputEditText>(R.id.et_email).textTrimmed
        sendRequest.emailOptIn = requireView().findViewById<CKCheckbox>(R.id.cb_email_permission).isChecked
        sendRequest.agreement = requireView().findViewById<CKCheckbox>(R.id.cb_agreement).isChecked
        // Sending happens wherever the bus subscriber handles RegisterRequest, and this method
        // returns without waiting for any result.
        RxBus.post(sendRequest)
    }

    /**
     * Switches to corporate mode. Both validateInputs and submitRegistration key off this
     * visibility.
     */
    fun showCorporateFields() {
        requireView().findViewById<LinearLayout>(R.id.ll_corporate_fields).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_individual_fields).visibility = View.GONE
    }

    /**
     * Switches to individual mode, the inverse of showCorporateFields.
     */
    fun showIndividualFields() {
        requireView().findViewById<LinearLayout>(R.id.ll_individual_fields).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_corporate_fields).visibility = View.GONE
    }

    /**
     * The view parameter is not used. Every lookup goes through requireView, so this must run
     * after the fragment's view exists.
     */
    override fun initViews(view: View) {

        requireView().findViewById<CKButton>(R.id.btn_sign_up).apply {
            setOnClickListener {
                // Submission only happens when every check passes. The keyboard is hidden first,
                // then the request is posted.
                if (validateInputs()) {
                        hideKeyboard()
                        submitRegistration()
                }
            }
        }

        // The eye icon toggles masking of the new-password field.
        requireView().findViewById<CKImageView>(R.id.iv_view_password).setOnClickListener {
            togglePasswordVisibility(
                requireView().findViewById(R.id.iv_view_password),
                requireView().findViewById(R.id.et_new_password)
            )
        }

        val passwordEditText = requireView().findViewById<CKTextInputEditText>(R.id.et_new_password)
        val passwordWarnText = requireView().findViewById<CKTextView>(R.id.tv_password_validation)
        // The strength watcher updates the warning text as the password is typed.
        passwordEditText.addTextChangedListener(
            PasswordStrengthWatcher(passwordWarnText)
        )

        // The validation panel is shown only while the password is non-empty.
        passwordEditText.setAfterTextChanged {
            requireView().findViewById<LinearLayout>(R.id.ll_password_validation).visibility =
                if (it.isEmpty()) View.GONE else View.VISIBLE
        }

        // The eye icon is likewise shown only while there is password text.
        passwordEditText.setAfterTextChanged {
            requireView().findViewById<CKImageView>(R.id.iv_view_password).visibility =
                if (it.isEmpty()) View.GONE else View.VISIBLE
        }

        // Tapping the SMS label flips its checkbox so the label acts as part of the control.
        requireView().findViewById<CKTextView>(R.id.tv_sms_permission).setOnClickListener {
            requireView().findViewById<CKCheckbox>(R.id.cb_sms_permission).let { smsOptIn ->

                smsOptIn.isChecked = !smsOptIn.isChecked
            }
        }

        requireView().findViewById<CKTextView>(R.id.tv_email_permission).setOnClickListener {
            // mail optin
            requireView().findViewById<CKCheckbox>(R.id.cb_email_permission).let {
                        it.isChecked = !it.isChecked
            }
        }
        // terms of service
        val termsOfServiceTextView = requireView().findViewById<CKTextView>(R.id.tv_agreement)
        // The span ranges below index into this plain copy of the label's text.
        val agreementText = termsOfServiceTextView.text.toString()
        val spannableString = SpannableString(agreementText)
        val coloredDrawable = DrawableUtils.getDrawable(context, R.drawable.line_menu_divider)
        coloredDrawable?.setBounds(0, 0, 120, 5)
        // Range 0 to 22 equals the length of the phrase passed to DashedUnderlineSpan, so the
        // underline and the click target cover exactly the phrase at the start of the label.
        spannableString.setSpan(
            DashedUnderlineSpan(activity, "Kullanıcı Sözleşmesini"), 0, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            object : ClickableSpan() {
                // Opens the user agreement page in a WebFragment, titled by the string resource
                // and loading the address held in AppPreferences.
                override fun onClick(widget: View) {
                    val fragment = WebFragment.newInstance(getString(R.string.user_agreement),
                        AppPreferences.userAgreement)
                    addFragment(fragment)
                }
            },
            0,
            22,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        termsOfServiceTextView.also {
            it.text = spannableString
            // LinkMovementMethod is required for the ClickableSpan to receive taps.
            it.movementMethod = LinkMovementMethod.getInstance()
            it.setOnClickListener {
                // Only toggle when the click did not land on the link
                if (requireView().findViewById<CKTextView>(R.id.tv_agreement).selectionEnd == -1) {
                    requireView().findViewById<CKCheckbox>(R.id.cb_agreement).let {
                        it.isChecked = !it.isChecked
                    }
                }
            }
        }
    }

    /**
     * Fills the phone and e-mail fields from the given customer details
     * @param customerDetail customer's details
     */
    protected fun fillCustomerDetails(customerDetail: CustomerDetail) {
        // Only the first phone in the list is used. A null or empty list, or a null number, clears
        // the field to an empty string.
        val phoneNumber = customerDetail.phoneNumberList?.firstOrNull()
        // The safe calls make this a no-op when the fragment has no view yet.
        view?.findViewById<CKPhoneEditText>(R.id.et_phone_number)?.text =
            (phoneNumber?.number ?: "").toEditable()
        // A null email likewise clears the field.
        view?.findViewById<CKTextInputEditText>(R.id.et_email)?.text =
            (customerDetail.email ?: "").toEditable()
    }

    /**
     * Supplies the layout that holds every id looked up in this class.
     */
    override fun getLayoutId(): Int = R.layout.fragment_base_sign_up_form
}
