/*
 * Drives the one-time-code screen for two flows, sign-up and password reset, picked by the type
 * stored in the fragment arguments. The factory methods pack the flow's request and the earlier
 * server response into the arguments. initViews unpacks them, wires the buttons and observes the
 * view model's three LiveData results. Confirm sends the typed code with the register or reset
 * request, and send-again asks the server for a new code. A two-minute CountDownTimer swaps the
 * confirm button for the send-again button when it runs out, and PinTextWatcher mirrors the edit
 * text into six pin boxes.
 */
package tr.com.cylatix.ui.signup

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import tr.com.cylatix.R
import tr.com.cylatix.data.model.request.RegisterRequest
import tr.com.cylatix.data.model.request.ResetPasswordRequest
import tr.com.cylatix.data.model.response.ResetPasswordResponse
import tr.com.cylatix.data.model.response.SMSVerificationType
import tr.com.cylatix.data.model.response.ValidateRegisterResponse
import tr.com.cylatix.sms.Callback
import tr.com.cylatix.sms.SmsVerifyCatcher
import tr.com.cylatix.ui.base.BaseActivity
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.util.feedback.AlertUtils
import tr.com.cylatix.util.rxbus.PasswordResetSuccessEvent
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKEditText
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextView

class SmsVerificationFragment : BaseFragment() {

    private val viewModel by lazy { getViewModel(SmsVerificationViewModel::class.java) }

    //SMS intercept & auto read
    lateinit var smsVerifyCatcher: SmsVerifyCatcher

    //Timer
    private var countDownTimer: CountDownTimer? = null

    //REQUESTS & RESPONSES
    private var registerRequest: RegisterRequest? = null //-> If register
    /**
     * Set only in the reset flow. Its webUserId and phoneNumber are copied into each new
     * ResetPasswordRequest, which is built fresh rather than changed.
     */
    private var resetPasswordRequest: ResetPasswordRequest? = null //-> If reset password
    /**
     * Its text fills tv_description. It is replaced when the response for a resent code arrives.
     */
    private var resetPasswordResponse: ResetPasswordResponse? = null
    /**
     * Starts from the arguments and is replaced by each send-again result, so the confirm click
     * uses the latest otpReferenceId.
     */
    private var validateRegisterResponse: ValidateRegisterResponse? = null

    //Send password again flag
    private var sendPasswordAgain: Boolean = false
    /**
     * Defaults to REGISTER. Only newResetPasswordInstance changes it, through the arguments, so a
     * recreated fragment keeps it.
     */
    private val smsVerificationType: SMSVerificationType
        get() = arguments?.getSerializable(KEY_SMS_VERIFICATION_TYPE) as? SMSVerificationType ?: SMSVerificationType.REGISTER

    /**
     * Stops listening for incoming SMS while the screen is not in front, and onResume starts it
     * again. Both read the lateinit smsVerifyCatcher, which initViews assigns, and reading it
     * before then throws.
     */
    override fun onPause() {
        super.onPause()
        smsVerifyCatcher.stop()
    }

    override fun onResume() {
        super.onResume()
        smsVerifyCatcher.start()
    }

    override fun onDestroyView() {
        // Cancels the timer before the view goes away. The timer callbacks also use view?., so a
        // late tick finds no view instead of throwing.
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sms_verification
    }

    companion object {
        private const val KEY_REGISTER_REQUEST = "key.register.request"
        private const val KEY_REGISTER_VALIDATE_RESPONSE = "key.register.validate_response"
        private const val KEY_RESET_PASSWORD_REQUEST = "key.reset.password.request"
        private const val KEY_RESET_PASSWORD_RESPONSE = "key.reset.password.response"
        private const val KEY_SMS_VERIFICATION_TYPE = "key.sms.verification.type"
        /**
         * Must match the six pin boxes and images listed in initViews. It also caps the edit text
         * length, so PinTextWatcher never indexes past those lists.
         */
        private const val PIN_LENGTH = 6
        /**
         * Both timers count down from this value in 1000 ms steps, so onTick fires about once a
         * second.
         */
        private const val TIMER_START_VALUE: Long = 120000  // 2 minutes
        /**
         * Stores no verification type, so smsVerificationType falls back to REGISTER.
         * registerRequest may be null, but the view model's register and sendSms apply !! to it.
         */
        fun newRegisterInstance(registerRequest: RegisterRequest?,
                                validateRegisterResponse: ValidateRegisterResponse): SmsVerificationFragment {
            val smsVerificationFragment = SmsVerificationFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_REGISTER_REQUEST, registerRequest)
            bundle.putParcelable(KEY_REGISTER_VALIDATE_RESPONSE, validateRegisterResponse)
            smsVerificationFragment.arguments = bundle
            return smsVerificationFragment
        }

        /**
         * The type decides which branch every click and observer takes. Passing REGISTER here
         * would make initViews read the register keys, which this method never fills.
         */
        fun newResetPasswordInstance(resetPasswordRequest: ResetPasswordRequest?,
                                     resetPasswordResponse: ResetPasswordResponse?,
                                     type: SMSVerificationType): SmsVerificationFragment {
            val smsVerificationFragment = SmsVerificationFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_RESET_PASSWORD_REQUEST, resetPasswordRequest)
            bundle.putParcelable(KEY_RESET_PASSWORD_RESPONSE, resetPasswordResponse)
            bundle.putSerializable(KEY_SMS_VERIFICATION_TYPE, type)
            smsVerificationFragment.arguments = bundle
            return smsVerificationFragment
        }
    }

    override fun initViews(view: View) {
        adjustResizeInput()

        // Get arguments
        val bundle: Bundle? = arguments
        // Arguments are read by type: the reset branch reads only the reset keys, and the other
        // branch reads only the register keys.
        if (bundle != null) {
            if (smsVerificationType == SMSVerificationType.RESET_PASSWORD) {
                this.resetPasswordRequest = bundle.getParcelable(KEY_RESET_PASSWORD_REQUEST)
                this.resetPasswordResponse = bundle.getParcelable(KEY_RESET_PASSWORD_RESPONSE)
            } else {
                this.registerRequest = bundle.getParcelable(KEY_REGISTER_REQUEST)
                this.validateRegisterResponse = bundle.getParcelable(KEY_REGISTER_VALIDATE_RESPONSE)
            }
        }

        requireView().findViewById<CKImageView>(R.id.iv_back).setOnClickListener { popFragment() }
        requireView().findViewById<CKButton>(R.id.btn_confirm).setOnClickListener {
            val verificationText = requireView().findViewById<CKEditText>(R.id.et_pin).textTrimmed
            // A null or empty code shows an alert and sends nothing. A partial code shorter than
            // six digits is still sent.
            if (verificationText == null || verificationText.isEmpty()) {
                AlertUtils.createBaseAlertDialog(context!!,
                        true,
                        description = "Lütfen telefonunuza gelen tek kullanımlık şifreyi giriniz.").show()
            } else {
                // The progress shown here is dismissed in the matching observer below.
                showProgress()
                if (smsVerificationType == SMSVerificationType.RESET_PASSWORD) {
                    // Reset flow: a new request carries the stored webUserId and phoneNumber plus
                    // the code as its third argument. The result arrives on resetPasswordResponse
                    // with sendPasswordAgain false, so the observer treats it as a finished reset.
                    viewModel.resetPassword(ResetPasswordRequest(
                            resetPasswordRequest?.webUserId, resetPasswordRequest?.phoneNumber,
                            requireView().findViewById<CKEditText>(R.id.et_pin).textTrimmed))
                } else {
                    // Register flow: the stored request is changed in place, taking the
                    // otpReferenceId of the latest send response and the typed code. If
                    // registerRequest is null, the block is skipped.
                    registerRequest?.apply {
                        otpReferenceId = validateRegisterResponse?.response?.otpReferenceId
                        otpValue = requireView().findViewById<CKEditText>(R.id.et_pin).textTrimmed
                    }
                    viewModel.register(registerRequest)
                }
            }
        }
        requireView().findViewById<CKButton>(R.id.btn_send_again).setOnClickListener {
            showProgress()
            if (smsVerificationType == SMSVerificationType.RESET_PASSWORD) {
                // Set before the call so the shared resetPasswordResponse observer treats the next
                // result as a resent code and not as a finished reset.
                sendPasswordAgain = true
                // Built without a code, unlike the confirm request.
                val resetPasswordRequest = ResetPasswordRequest(
                        resetPasswordRequest?.webUserId, resetPasswordRequest?.phoneNumber)
                viewModel.resetPassword(resetPasswordRequest)
            } else {
                // The register flow's resend goes through validateUser and answers on
                // sendSmsResponse.
                viewModel.sendSms(registerRequest)
            }
        }

        // Observe Send SMS response
        viewModel.sendSmsResponse.observe(viewLifecycleOwner) {
            dismissProgress()
            // Replaces the earlier response so the next confirm uses the new otpReferenceId.
            validateRegisterResponse = it
            // start() on the existing timer counts down again from the full 120000 ms, and the
            // lines below put the buttons back in the confirm state.
            countDownTimer?.start()
            requireView().findViewById<CKButton>(R.id.btn_confirm).visibility = View.VISIBLE
            requireView().findViewById<CKTextView>(R.id.tv_timer).visibility = View.VISIBLE
            requireView().findViewById<CKButton>(R.id.btn_send_again).visibility = View.GONE
            requireView().findViewById<CKTextView>(R.id.tv_time_expired).visibility = View.GONE
        }

        // Observe register response
        viewModel.registerResponse.observe(viewLifecycleOwner) {
            dismissProgress()
            hideKeyboard()
            countDownTimer?.cancel()
            // A successful sign-up is handed on in two ways: the activity is notified, and the
            // response is posted on RxBus.
            notifyActivityBack()
            RxBus.post(it)
        }

        // Observe reset password response
        viewModel.resetPasswordResponse.observe(viewLifecycleOwner) {
            dismissProgress()
            hideKeyboard()
            // Both resend and confirm results arrive on the same LiveData, so this flag alone
            // tells them apart. It is cleared at once so that the next result is handled as a
            // finished reset.
            if (sendPasswordAgain) {
                sendPasswordAgain = false
                // Code was sent again: show the new message and restart the timer
                this.resetPasswordResponse = it
                requireView().findViewById<CKTextView>(R.id.tv_description).text = resetPasswordResponse?.text
                requireView().findViewById<CKButton>(R.id.btn_confirm).visibility = View.VISIBLE
                requireView().findViewById<CKTextView>(R.id.tv_timer).visibility = View.VISIBLE
                requireView().findViewById<CKButton>(R.id.btn_send_again).visibility = View.GONE
                requireView().findViewById<CKTextView>(R.id.tv_time_expired).visibility = View.GONE
                countDownTimer?.cancel()
                // The old timer is cancelled and a new one replaces it, while the register resend
                // restarts the existing timer instead. Its callbacks repeat those of the first
                // timer.
                countDownTimer = object : CountDownTimer(TIMER_START_VALUE, 1000) {
                    override fun onFinish() {
                        view?.findViewById<CKButton>(R.id.btn_confirm)?.visibility = View.GONE
                        view?.findViewById<CKTextView>(R.id.tv_timer)?.visibility = View.GONE
                        view?.findViewById<CKButton>(R.id.btn_send_again)?.visibility = View.VISIBLE
                        view?.findViewById<CKTextView>(R.id.tv_time_expired)?.visibility = View.VISIBLE
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        view?.findViewById<CKTextView>(R.id.tv_timer)?.setText(formatCountdown(millisUntilFinished))
                    }
                }.start()
            } else {
                countDownTimer?.cancel()
                // A successful reset is reported from here only through this bus event.
                RxBus.post(PasswordResetSuccessEvent())
            }
        }

        // The description comes from the response passed in the arguments. In the reset flow a
        // resend may replace it later.
        if (smsVerificationType == SMSVerificationType.RESET_PASSWORD) {
            requireView().findViewById<CKTextView>(R.id.tv_description).text = resetPasswordResponse?.text
        } else {
            requireView().findViewById<CKTextView>(R.id.tv_description).text = validateRegisterResponse?.response?.otpText
        }

        // Assigned here and used by onPause and onResume. SmsLogCallback only logs each message it
        // is given.
        smsVerifyCatcher = SmsVerifyCatcher((activity as BaseActivity), this, SmsLogCallback())
        // Get pins & images
        val pins: List<TextView> = listOf(requireView().findViewById(R.id.tv_pin1),
                requireView().findViewById(R.id.tv_pin2),
                requireView().findViewById(R.id.tv_pin3),
                requireView().findViewById(R.id.tv_pin4),
                requireView().findViewById(R.id.tv_pin5),
                requireView().findViewById(R.id.tv_pin6))
        // These images are the empty-box outlines. PinTextWatcher hides each one once its box
        // holds a digit.
        val pinsImages: List<ImageView> = listOf(requireView().findViewById(R.id.iv_pin1),
                requireView().findViewById(R.id.iv_pin2),
                requireView().findViewById(R.id.iv_pin3),
                requireView().findViewById(R.id.iv_pin4),
                requireView().findViewById(R.id.iv_pin5),
                requireView().findViewById(R.id.iv_pin6))

        // EditText
        val pinEditText = requireView().findViewById<CKEditText>(R.id.et_pin)
        pinEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(PIN_LENGTH))
        // Focus swaps every outline between the selected and the normal drawable. Boxes that
        // already hold a digit keep their outline hidden, because only the image changes and not
        // its visibility.
        pinEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                for (i in 0 until PIN_LENGTH) {
                    pinsImages[i].setImageResource(R.drawable.pin_selected_shape)
                }
            } else {
                for (i in 0 until PIN_LENGTH) {
                    pinsImages[i].setImageResource(R.drawable.pin_shape)
                }
            }
        }
        pinEditText.addTextChangedListener(PinTextWatcher(pins, pinsImages))

        //CountDownTimer
        requireView().findViewById<CKTextView>(R.id.tv_timer).setText(formatCountdown(TIMER_START_VALUE))
        // Cancels any timer still held before replacing it, so running initViews again on the same
        // fragment does not leave two timers updating the screen.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(TIMER_START_VALUE, 1000) {
            // When time runs out, confirm and the countdown are hidden, and send-again and the
            // expiry text are shown. A send-again result switches them back.
            override fun onFinish() {
                view?.findViewById<CKButton>(R.id.btn_confirm)?.visibility = View.GONE
                view?.findViewById<CKTextView>(R.id.tv_timer)?.visibility = View.GONE
                view?.findViewById<CKButton>(R.id.btn_send_again)?.visibility = View.VISIBLE
                view?.findViewById<CKTextView>(R.id.tv_time_expired)?.visibility = View.VISIBLE
            }

            // Each tick rewrites the label. For example, 119000 ms left shows 1:59.
            override fun onTick(millisUntilFinished: Long) {
                view?.findViewById<CKTextView>(R.id.tv_timer)?.setText(formatCountdown(millisUntilFinished))
            }
        }.start()
        adjustResizeInput()
    }

    /**
     * Turns milliseconds into m:ss and drops partial seconds. For 65800: totalSeconds is 65,
     * seconds is 5 and minutes is 1, and the zero pad gives 1:05. Minutes wrap at 60, which the
     * two-minute timer never reaches.
     */
    private fun formatCountdown(millisUntilFinished: Long): String {
        val totalSeconds = millisUntilFinished / 1000
        val seconds = (totalSeconds % 60).toInt()
        val minutes = (totalSeconds / 60 % 60).toInt()
        var ret = Integer.toString(minutes) + ":"
        ret += if (seconds < 10) "0$seconds" else Integer.toString(seconds)
        return ret
    }

    //Logs incoming SMS messages for debugging
    class SmsLogCallback : Callback<String> {
        override fun onMessage(message: String) {
            Log.d("SMS", message)
        }
    }

    //PIN watcher. Shows each entered digit in its own pin box
    class PinTextWatcher : TextWatcher {
        private lateinit var pins: List<TextView>
        private lateinit var pinsImages: List<ImageView>

        constructor(pins: List<TextView>, pinsImages: List<ImageView>) {
            this.pins = pins
            this.pinsImages = pinsImages
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        /**
         * Redraws all six boxes from the whole current text on each change, not just the changed
         * range, so deletions and pastes need no special case. With text 123, boxes 1 to 3 show 1,
         * 2 and 3 and hide their outlines, and boxes 4 to 6 are cleared and show theirs.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            for (i in 0 until PIN_LENGTH) {
                // The LengthFilter keeps s at most PIN_LENGTH long, so the index is always valid
                // when s is longer than i.
                if (s!!.length > i) {
                    pins[i].setText(s[i].toString())
                    pinsImages[i].visibility = View.GONE
                } else {
                    pins[i].setText("")
                    pinsImages[i].visibility = View.VISIBLE
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }
}
