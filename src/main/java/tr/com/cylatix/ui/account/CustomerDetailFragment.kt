/*
 * Shows the customer's identity, email, phone numbers and KVKK consent checkboxes, and sends edits
 * back through CustomerDetailViewModel. initViews registers the LiveData observers and then
 * fetches the detail, which bindCustomerDetail renders by rebuilding the KVKK and phone rows from
 * scratch. Each inflated row keeps its model in its view tag, and the click handlers rewrite those
 * tags, so submitCustomerUpdate reads pending changes back from the tags. A response that asks for
 * an OTP opens an SMS-code dialog with a two-minute OtpCountDownTimer, and the code is sent by
 * resubmitting the stored request with the otp filled in.
 */
package tr.com.cylatix.ui.account

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.validation.FormValidator
import tr.com.cylatix.data.model.request.ContactPreferencesRequest
import tr.com.cylatix.data.model.response.CustomerDetail
import tr.com.cylatix.data.model.response.EmptyResponse
import tr.com.cylatix.data.model.response.KVKKPref
import tr.com.cylatix.data.model.response.PersonIdType
import tr.com.cylatix.data.model.response.PhoneActionType
import tr.com.cylatix.data.model.response.PhoneNumberItem
import tr.com.cylatix.data.model.response.UpdateCustomerDetailResponse
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.ui.main.MainActivity
import tr.com.cylatix.ui.web.WebFragment
import tr.com.cylatix.util.decoration.DashedUnderlineSpan
import tr.com.cylatix.util.extension.setAfterTextChanged
import tr.com.cylatix.util.feedback.AlertUtils
import tr.com.cylatix.util.obsalio.ObsalioHelper
import tr.com.cylatix.util.rxbus.LogoutEvent
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKCheckbox
import tr.com.cylatix.view.CKEditText
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKNestedScrollView
import tr.com.cylatix.view.CKPhoneEditText
import tr.com.cylatix.view.CKTextInputEditText
import tr.com.cylatix.view.CKTextInputLayout
import tr.com.cylatix.view.CKTextView

/**
 * A view for representing customer detail and KVKK preferences
 */
class CustomerDetailFragment : BaseFragment() {

  /**
   * Rebuilt on every submit from the tagged phone rows plus the new-number field; only rows whose
   * tag carries a non-null actionType end up here.
   */
  private lateinit var updatePhoneNumberList: MutableList<PhoneNumberItem>
  /**
   * Kept after submit so the OTP dialog buttons can resend the same request with only the otp
   * changed; it is always assigned in submitCustomerUpdate before any OTP dialog exists.
   */
  private lateinit var updateCustomerRequest: ContactPreferencesRequest
  /**
   * Child index in ll_phone_container of the row currently marked as default; it stays valid
   * because removed rows are hidden, not detached, so indexes never shift.
   */
  private var selectedDefaultPhoneIndex: Int = 0
  /**
   * Owned by the fragment so onDestroyView and the dialog's dismiss listener can stop ticks that
   * would otherwise write to views that are gone.
   */
  private var countDownTimer: CountDownTimer? = null
  private var dialog: Dialog? = null
  /**
   * OTP window in milliseconds; 120000 ms shows as "2:00" through formatMinutesSeconds.
   */
  private val TIMER_START_VALUE = 120000L

  private val viewModel: CustomerDetailViewModel by lazy {
    getViewModel(CustomerDetailViewModel::class.java)
  }

  private val inflater by lazy {
    // Lazy, so the fragment's context is read at first use rather than at construction, when it is
    // not yet attached.
    LayoutInflater.from(context)
  }

  override fun getLayoutId(): Int = R.layout.fragment_customer_detail

  override fun onDestroyView() {
    countDownTimer?.cancel()
    super.onDestroyView()
  }

  override fun initViews(view: View) {
    // The progress shown here is dismissed in onCustomerDetailLoaded once the fetch result
    // arrives.
    showProgress()
    // Observers are registered before the fetch so the first customerDetailResponse value is not
    // missed.
    observeViewModel()

    view.findViewById<CKImageView>(ResourceIds.iv_back).setOnClickListener(::onNavigateBackClick)
    view.findViewById<CKTextView>(ResourceIds.tv_delete_account).setOnClickListener(::onDeleteAccountClick)
    view.findViewById<CKButton>(ResourceIds.btn_save).setOnClickListener(::onSubmitClick)

    viewModel.fetchCustomerDetail()

    setupAgreementText()
  }

  private fun setupAgreementText() {
    val userAgreement = getString(R.string.customer_user_agreement)
    val explicitConsent = getString(R.string.customer_explicit_consent)
    val clarificationText = getString(R.string.customer_clarification_text)
    val message = getString(R.string.customer_agreement, userAgreement, explicitConsent, clarificationText)

    // indexOf returns -1 if a phrase is missing from the formatted message, and setSpan then
    // throws, so the customer_agreement string must contain each of the three phrases.
    val explicitConsentStartIndex = message.indexOf(explicitConsent)
    val explicitConsentEndIndex = explicitConsentStartIndex + explicitConsent.length

    val clarificationStartIndex = message.indexOf(clarificationText)
    val clarificationEndIndex = clarificationStartIndex + clarificationText.length

    val spannable = SpannableString(message)
    // The user agreement span is fixed at offset 0, so the format string must place that phrase at
    // the very start of the message.
    spannable.setSpan(
      DashedUnderlineSpan(activity, userAgreement), 0, userAgreement.length,
      SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    val userAgreementClick = object : ClickableSpan() {
      override fun onClick(widget: View) {
        val title = getString(R.string.user_agreement)
        addFragment(WebFragment.newInstance(title, AppPreferences.userAgreement))
      }
    }
    spannable.setSpan(
      DashedUnderlineSpan(activity, explicitConsent),
      explicitConsentStartIndex,
      explicitConsentEndIndex,
      SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    val explicitConsentClick = object : ClickableSpan() {
      override fun onClick(widget: View) {
        addFragment(WebFragment.newInstance(explicitConsent, AppPreferences.explicitConsent))
      }
    }
    spannable.setSpan(
      DashedUnderlineSpan(activity, clarificationText),
      clarificationStartIndex,
      clarificationEndIndex,
      SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    val clarificationClick = object : ClickableSpan() {
      override fun onClick(widget: View) {
        addFragment(WebFragment.newInstance(clarificationText, AppPreferences.clarificationText))
      }
    }

    // The clickable spans are added after the underline spans over the same ranges, so each linked
    // phrase is both drawn dashed and clickable.
    spannable.setSpan(
      userAgreementClick,
      0,
      userAgreement.length,
      SpannableString.SPAN_EXCLUSIVE_INCLUSIVE
    )
    spannable.setSpan(
      explicitConsentClick,
      explicitConsentStartIndex,
      explicitConsentEndIndex,
      SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    spannable.setSpan(
      clarificationClick,
      clarificationStartIndex,
      clarificationEndIndex,
      SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    val tvAgreement = requireView().findViewById<CKTextView>(ResourceIds.tv_agreement)
    tvAgreement.text = spannable
    // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the phrases
    // would be drawn but not clickable.
    tvAgreement.movementMethod = LinkMovementMethod.getInstance()
    // The plain click listener handles taps that miss the linked phrases; see
    // onAgreementTextClick.
    tvAgreement.setOnClickListener(::onAgreementTextClick)
  }

  /**
   * Bind customer detail and phone numbers and populate view
   */
  private fun bindCustomerDetail(customerDetail: CustomerDetail) {
    // Binding can run again after a non-OTP update, so the scroll position and both containers are
    // reset to avoid duplicate rows.
    val scrollView = requireView().findViewById<CKNestedScrollView>(ResourceIds.scroll_view)
    scrollView.scrollTo(0, 0)

    val kvkkContainer = requireView().findViewById<LinearLayout>(ResourceIds.ll_kvkk_container)
    kvkkContainer.removeAllViews()

    // A null or empty preference list hides the KVKK title; otherwise the rows are added first and
    // the title is shown.
    if (customerDetail.kvkkPrefList.isNullOrEmpty()) {
      requireView().findViewById<CKTextView>(ResourceIds.tv_kvkk_title).visibility = View.GONE
    } else {
      addKvkkPrefs(customerDetail.kvkkPrefList)
      requireView().findViewById<CKTextView>(ResourceIds.tv_kvkk_title).visibility = View.VISIBLE
    }

    // VKN customers see the corporate block filled from corporateName, and the same tckn field
    // fills the VKN box; every other id type gets the individual block.
    if (customerDetail.personIdType == PersonIdType.VKN) {
      requireView().findViewById<LinearLayout>(ResourceIds.ll_corporate).visibility = View.VISIBLE
      requireView().findViewById<CKTextInputEditText>(ResourceIds.et_corporate_name)
        .setText(customerDetail.corporateName)
      requireView().findViewById<CKTextInputEditText>(ResourceIds.et_vkn)
        .setText(customerDetail.tckn)
    } else {
      requireView().findViewById<LinearLayout>(ResourceIds.ll_individual).visibility = View.VISIBLE
      requireView().findViewById<CKTextInputEditText>(ResourceIds.et_tckn)
        .setText(customerDetail.tckn)
      requireView().findViewById<CKTextInputEditText>(ResourceIds.et_first_name)
        .setText(customerDetail.firstName)
    }

    requireView().findViewById<CKTextInputEditText>(ResourceIds.et_email)
      .setText(customerDetail.email)

    val phoneNumberContainer =
      requireView().findViewById<LinearLayout>(ResourceIds.ll_phone_container)
    phoneNumberContainer.removeAllViews()

    val phoneEditText = requireView().findViewById<CKPhoneEditText>(ResourceIds.et_phone)
    // Clears the new-number field so a number that was just saved is not sent again on the next
    // submit.
    phoneEditText.text?.clear()

    val phoneNumbers = requireView().findViewById<CKTextView>(ResourceIds.tv_phone_numbers)
    phoneNumbers.visibility = if (customerDetail.phoneNumberList.isNullOrEmpty()) {
      View.GONE
    } else {
      View.VISIBLE
    }

    // Runs even for a null list, since addPhoneNumberViews skips null, leaving the container
    // empty.
    addPhoneNumberViews(customerDetail.phoneNumberList)
  }

  /**
   * Add the given KVKKPrefs into view and setup listeners
   */
  private fun addKvkkPrefs(list: List<KVKKPref>?, parentEnabled: Boolean = true) {
    // Adds rows depth-first into one flat container, each parent directly followed by its
    // children, so the hierarchy exists only through parentPrefKey in the tags.
    list?.forEach { kvkkPref ->
      val phoneNumberContainer =
        requireView().findViewById<LinearLayout>(ResourceIds.ll_phone_container)

      val kvkkCheckbox =
        inflater.inflate(R.layout.item_kvkk_checkbox, phoneNumberContainer, false)

      val checkbox: CheckBox = kvkkCheckbox.findViewById(R.id.checkbox)
      val descriptionTV: TextView = kvkkCheckbox.findViewById(R.id.tv_description)
      val groupDescriptionTV: TextView = kvkkCheckbox.findViewById(R.id.tv_group_description)

      checkbox.text = kvkkPref.prompt
      // A row is enabled only when the pref is not disabled and its parent allows it; top-level
      // rows get parentEnabled true by default.
      checkbox.isEnabled = kvkkPref.disabled != true && parentEnabled
      checkbox.isChecked = kvkkPref.currentValue == true
      // buttonDrawable is read only from API 23 (M) on; a disabled box is dimmed to alpha 120, an
      // enabled one is fully opaque at 255.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        checkbox.buttonDrawable?.alpha = if (checkbox.isEnabled) {
          255
        } else {
          120
        }
      }

      val groupDescription = kvkkPref.groupDescription
      // The description views are made visible only when there is text, so empty values keep
      // whatever visibility the item layout sets.
      if (!groupDescription.isNullOrEmpty()) {
        groupDescriptionTV.visibility = View.VISIBLE
        groupDescriptionTV.text = groupDescription
      }
      val description = kvkkPref.description
      if (!description.isNullOrEmpty()) {
        descriptionTV.visibility = View.VISIBLE
        descriptionTV.text = description
      }

      checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
        onKvkkCheckedChanged(kvkkPref, buttonView, isChecked)
      }

      // The tag is what submitCustomerUpdate and onKvkkCheckedChanged read back to find the pref's
      // key and parent.
      kvkkCheckbox.tag = kvkkPref
      val kvkkContainer = requireView().findViewById<LinearLayout>(ResourceIds.ll_kvkk_container)
      kvkkContainer.addView(kvkkCheckbox)

      // Children become enabled only if this row is enabled and its pref was loaded as checked;
      // for example, an unchecked parent yields disabled children that then pass false further
      // down.
      addKvkkPrefs(kvkkPref.children, checkbox.isEnabled && kvkkPref.currentValue == true)
    }
  }

  private fun addPhoneNumberViews(list: List<PhoneNumberItem>?) {
    // The row at index 0 starts as the default, with its check shown and remove hidden, so the
    // first number in the list is the one that cannot be removed.
    list?.forEachIndexed { index, phoneNumberItem ->
      val phoneNumberContainer =
        requireView().findViewById<LinearLayout>(ResourceIds.ll_phone_container)

      val phoneNumberView =
        inflater.inflate(R.layout.item_customer_phone, phoneNumberContainer, false)

      val editText: EditText = phoneNumberView.findViewById(R.id.edit_text)
      val rlCheck: RelativeLayout = phoneNumberView.findViewById(R.id.rl_check)
      val rlRemove: RelativeLayout = phoneNumberView.findViewById(R.id.rl_remove)
      val llRemove: LinearLayout = phoneNumberView.findViewById(R.id.ll_remove)
      val rlPin: RelativeLayout = phoneNumberView.findViewById(R.id.rl_pin)

      if (index == 0) {
        selectedDefaultPhoneIndex = index
        rlCheck.visibility = View.VISIBLE
        llRemove.visibility = View.GONE
      }

      // The tag starts as the item exactly as loaded; the pin and remove handlers replace it to
      // record edits.
      phoneNumberView.tag = phoneNumberItem

      rlRemove.setOnClickListener {
        onPhoneRemoveClick(phoneNumberView, phoneNumberItem, it)
      }
      rlPin.setOnClickListener {
        // The row's own index is captured so the handler can record it as the new
        // selectedDefaultPhoneIndex.
        onPhoneDefaultClick(llRemove, rlCheck, phoneNumberView, phoneNumberItem, this, index, it)
      }
      editText.setText(phoneNumberItem.number)
      phoneNumberContainer.addView(phoneNumberView)
    }
  }

  @Suppress("UNCHECKED_CAST")
  private fun submitCustomerUpdate() {
    updatePhoneNumberList = mutableListOf()

    val phoneNumberContainer =
      requireView().findViewById<LinearLayout>(ResourceIds.ll_phone_container)

    // Every row is scanned, hidden ones too, so deleted rows (tagged DELETE) and the new default
    // (tagged DEFAULT) are sent while rows reset to a null actionType are left out.
    for (i in 0 until phoneNumberContainer.childCount) {
      val childView = phoneNumberContainer.getChildAt(i)
      val phoneNumberItem = childView.tag as PhoneNumberItem
      if (phoneNumberItem.actionType != null) {
        updatePhoneNumberList.add(phoneNumberItem)
      }
    }

    val phoneEditText = requireView().findViewById<CKPhoneEditText>(ResourceIds.et_phone)
    // Only a field holding more than two characters counts as a new number; its leading "0" is
    // removed and it is sent with actionType NONE.
    if (phoneEditText.text!!.length > 2) {
      val newPhoneNumber = phoneEditText.getTextAsString().removePrefix("0")
      updatePhoneNumberList.add(
        PhoneNumberItem(
          number = newPhoneNumber,
          actionType = PhoneActionType.NONE
        )
      )
    }

    showProgress()

    // The primary number is the first item tagged DEFAULT, or null when none is tagged, and it is
    // passed only to ObsalioHelper.updateUser.
    val primary = updatePhoneNumberList.filter {
      it.actionType == PhoneActionType.DEFAULT
    }
    val primaryPhoneNumber: String? = primary.firstOrNull()?.number

    val kvkkPrefList = mutableListOf<KVKKPref>()
    val kvkkContainer = requireView().findViewById<LinearLayout>(ResourceIds.ll_kvkk_container)
    // Each KVKK row sends its key, its current checkbox state, the value it was loaded with and
    // its parent key.
    for (i in 0 until kvkkContainer.childCount) {
      // The null check skips a missing child; with an index under childCount, getChildAt does not
      // return null.
      val childView = kvkkContainer.getChildAt(i) ?: continue
      val checkbox = childView.findViewById<CheckBox>(R.id.checkbox)
      val pref = childView.tag as KVKKPref
      kvkkPrefList.add(
        KVKKPref(
          pref.prefKey, checkbox.isChecked, pref.currentValue,
          parentPrefKey = pref.parentPrefKey
        )
      )
    }

    val email = requireView().findViewById<CKTextInputEditText>(ResourceIds.et_email).getTextTrimmed()
    ObsalioHelper.updateUser(email = email, msisdn = primaryPhoneNumber)

    updateCustomerRequest = ContactPreferencesRequest(
      email = requireView().findViewById<CKTextInputEditText>(ResourceIds.et_email).getTextTrimmed(),
      phoneNumberList = updatePhoneNumberList
    ).apply {
      this.kvkkPrefList = kvkkPrefList
      this.agreement = requireView().findViewById<CKCheckbox>(ResourceIds.cb_agreement).isChecked
    }

    // The reply arrives in onUpdateResponse, which dismisses the progress shown above.
    viewModel.updateCustomer(updateCustomerRequest)
  }

  private fun validateForm(): Boolean {
    val tiEmail =
      requireView().findViewById<CKTextInputEditText>(ResourceIds.et_email)
    val tilEmail =
      requireView().findViewById<CKTextInputLayout>(ResourceIds.til_email)
    // An invalid email scrolls to the top, where the email field sits, and stops validation before
    // the phone and agreement checks.
    if (!FormValidator.validateEmail(tiEmail, tilEmail)) {
      val scrollView = requireView().findViewById<CKNestedScrollView>(ResourceIds.scroll_view)
      scrollView.fullScroll(View.FOCUS_UP)
      return false
    }

    // The phone field is validated when the loaded list is null or empty, which makes a number
    // required, or when there are numbers and the field has more than two characters; an existing
    // list with a short field skips the check.
    val phoneNumberViewEmpty = viewModel.phoneNumberList.isNullOrEmpty()
    val phoneEditText = requireView().findViewById<CKPhoneEditText>(ResourceIds.et_phone)
    val phoneNumberFilledCompletely = !phoneNumberViewEmpty && phoneEditText.text!!.length > 2
    if (phoneNumberViewEmpty || phoneNumberFilledCompletely) {
      val tiPhone = requireView().findViewById<CKPhoneEditText>(ResourceIds.et_phone)
      val tilPhone = requireView().findViewById<CKTextInputLayout>(ResourceIds.til_phone)
      val phoneValid = FormValidator
        .validatePhone(tiPhone, tilPhone)

      if (!phoneValid) {
        val scrollView =
          requireView().findViewById<CKNestedScrollView>(ResourceIds.scroll_view)
        scrollView.fullScroll(View.FOCUS_UP)
        return false
      }
    }

    // An unchecked agreement box shows a warning dialog and blocks the submit.
    if (requireView().findViewById<CKCheckbox>(ResourceIds.cb_agreement).isChecked) return true
    AlertUtils.createBaseAlertDialog(
      activity!!,
      true,
      description = getString(R.string.warn_approve_user_contract)
    ).show()

    return false
  }

  private fun onKvkkCheckedChanged(
    kvkkPref: KVKKPref,
    buttonView: CompoundButton,
    isChecked: Boolean
  ) {
    val kvkkContainer = requireView().findViewById<LinearLayout>(ResourceIds.ll_kvkk_container)
    // Children are found by their tag's parentPrefKey matching this pref's key; the inclusive
    // upper bound reads one index past the end, which getChildAt answers with null and the loop
    // skips.
    for (i in 0..kvkkContainer.childCount) {
      val childView = kvkkContainer.getChildAt(i) ?: continue
      if ((childView.tag as KVKKPref).parentPrefKey != kvkkPref.prefKey) continue
      val checkbox = childView.findViewById<CheckBox>(R.id.checkbox)
      // Checking the parent enables its children, unchecking disables them, and in both cases they
      // are cleared; a child whose state really changes fires its own listener and applies the
      // same rule to its children.
      checkbox.isEnabled = isChecked
      checkbox.isChecked = false
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        checkbox.buttonDrawable?.alpha = if (isChecked) {
          255
        } else {
          120
        }
      }
    }
  }

  private fun onNavigateBackClick(view: View) {
    popFragment()
  }

  private fun onDeleteAccountClick(view: View) {
    val builder = AlertUtils.createMessageBuilder(
      context!!, true,
      context!!.getString(R.string.customer_warn_delete_user)
    )
    // The negative button does nothing, so "no" only closes the dialog.
    builder.setNegativeButton(context?.getString(R.string.no), ::onDeleteCancelled)
    builder.setPositiveButton(context?.getString(R.string.yes), ::onDeleteConfirmed)
    builder.show()
  }

  private fun onDeleteCancelled(dialog: DialogInterface, button: Int) {
  }

  private fun onDeleteConfirmed(dialog: DialogInterface, button: Int) {
    // Success comes back through deleteAccountResponse to onAccountDeleted.
    viewModel.deleteLoginAccount()
  }

  private fun onPhoneDefaultClick(
    llRemove: LinearLayout,
    rlCheck: RelativeLayout,
    phoneNumberView: View,
    phoneNumberItem: PhoneNumberItem,
    fragment: CustomerDetailFragment,
    index: Int,
    view: View
  ) {
    // The previous default is looked up by child index, so this relies on rows never being removed
    // from the container.
    val previousDefault =
      fragment.requireView().findViewById<LinearLayout>(ResourceIds.ll_phone_container)
        .getChildAt(fragment.selectedDefaultPhoneIndex)

    val previousItem = previousDefault.tag as PhoneNumberItem
    // Resetting the old default's actionType to null leaves it out of the next submit; only number
    // and actionType are carried over into the rebuilt item.
    previousDefault.tag = PhoneNumberItem(
      number = previousItem.number,
      actionType = null
    )
    previousDefault.findViewById<LinearLayout>(R.id.ll_remove).visibility = View.VISIBLE
    previousDefault.findViewById<RelativeLayout>(R.id.rl_check).visibility = View.GONE

    llRemove.visibility = View.GONE
    rlCheck.visibility = View.VISIBLE
    // If the same row is pinned again, it is first reset above and then set back to DEFAULT here,
    // so the result does not change.
    phoneNumberView.tag = PhoneNumberItem(
      number = phoneNumberItem.number,
      actionType = PhoneActionType.DEFAULT
    )

    fragment.selectedDefaultPhoneIndex = index
  }

  private fun onPhoneRemoveClick(phoneView: View, item: PhoneNumberItem, view: View) {
    // The row is hidden but kept in the container so its DELETE tag is still sent on submit and
    // the child indexes stay stable.
    phoneView.tag = PhoneNumberItem(
      number = item.number,
      actionType = PhoneActionType.DELETE
    )
    phoneView.visibility = View.GONE
  }

  private fun onSubmitClick(view: View) {
    // Nothing is submitted unless validation passes, so an invalid form never shows progress.
    if (validateForm()) submitCustomerUpdate()
  }

  private fun onAgreementTextClick(view: View) {
    val tvAgreement = requireView().findViewById<CKTextView>(ResourceIds.tv_agreement)
    // The agreement box toggles only when the text view reports no selection (selectionEnd of -1),
    // so a tap on the text outside the linked phrases toggles it while a tap that selected a link
    // does not.
    if (tvAgreement.selectionEnd == -1) {
      val checkbox = requireView().findViewById<CKCheckbox>(ResourceIds.cb_agreement)
      checkbox.isChecked = !checkbox.isChecked
    }
  }

  private fun observeViewModel() {
    // All three observers are tied to the view lifecycle, so they stop once the view is destroyed.
    viewModel.deleteAccountResponse.observe(viewLifecycleOwner, ::onAccountDeleted)
    viewModel.updateCustomerDetailResponse.observe(viewLifecycleOwner, ::onUpdateResponse)
    viewModel.customerDetailResponse.observe(viewLifecycleOwner, ::onCustomerDetailLoaded)
  }

  private fun onCustomerDetailLoaded(customerDetail: CustomerDetail) {
    dismissProgress()
    bindCustomerDetail(customerDetail)
  }

  private fun onUpdateResponse(response: UpdateCustomerDetailResponse) {
    dismissProgress()

    // When the server asks for an OTP the dialog is opened; otherwise the response is rendered
    // straight away as the new customer detail.
    if (response.otpRequired == true) {
      if (dialog == null) {
        createOtpDialog(response).show()
      } else {
        // Restarts the timer on a dialog that already exists and restores the send and timer views
        // that onFinish hid.
        countDownTimer?.start()
        dialog?.apply {
          findViewById<CKButton>(R.id.btn_send).visibility = View.VISIBLE
          findViewById<TextView>(R.id.tv_remaining_time).visibility = View.VISIBLE
          findViewById<CKButton>(R.id.btn_send_password).visibility = View.GONE
          findViewById<CKButton>(R.id.tv_process_time_out).visibility = View.GONE
        }
      }
    } else {
      // UpdateCustomerDetailResponse is passed where a CustomerDetail is expected, so the update
      // response refreshes the whole screen.
      bindCustomerDetail(response)
    }
  }

  private fun createOtpDialog(response: UpdateCustomerDetailResponse): Dialog {
    val builder = AlertDialog.Builder(context)
    val inflater = LayoutInflater.from(context)
    val alertDialogView = inflater.inflate(R.layout.view_sms_dialog, null)

    val tvPIN1 = alertDialogView.findViewById<TextView>(R.id.tv_pin1)
    val tvPIN2 = alertDialogView.findViewById<TextView>(R.id.tv_pin2)
    val tvPIN3 = alertDialogView.findViewById<TextView>(R.id.tv_pin3)
    val tvPIN4 = alertDialogView.findViewById<TextView>(R.id.tv_pin4)
    val tvPIN5 = alertDialogView.findViewById<TextView>(R.id.tv_pin5)
    val tvPIN6 = alertDialogView.findViewById<TextView>(R.id.tv_pin6)
    val pin1 = alertDialogView.findViewById<ImageView>(R.id.iv_pin1)
    val pin2 = alertDialogView.findViewById<ImageView>(R.id.iv_pin2)
    val pin3 = alertDialogView.findViewById<ImageView>(R.id.iv_pin3)
    val pin4 = alertDialogView.findViewById<ImageView>(R.id.iv_pin4)
    val pin5 = alertDialogView.findViewById<ImageView>(R.id.iv_pin5)
    val pin6 = alertDialogView.findViewById<ImageView>(R.id.iv_pin6)
    val tvOtpText: TextView = alertDialogView.findViewById(R.id.tv_otp_text)
    val tvRemainingTime: TextView = alertDialogView.findViewById(R.id.tv_remaining_time)
    val tvTimedOut: TextView = alertDialogView.findViewById(R.id.tv_process_time_out)
    val btnSendPassword: TextView = alertDialogView.findViewById(R.id.btn_send_password)
    val etOtpValue: CKEditText = alertDialogView.findViewById(R.id.et_otp_value)
    val btnSend: Button = alertDialogView.findViewById(R.id.btn_send)
    tvOtpText.text = response.otpText

    // The code field is capped at the sms_pin_length resource, while the display below has six
    // fixed slots.
    val maxLength = context!!.resources.getInteger(R.integer.sms_pin_length)
    etOtpValue.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    etOtpValue.setOnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        pin1.setImageResource(R.drawable.pin_selected_shape)
        pin2.setImageResource(R.drawable.pin_selected_shape)
        pin3.setImageResource(R.drawable.pin_selected_shape)
        pin4.setImageResource(R.drawable.pin_selected_shape)
        pin5.setImageResource(R.drawable.pin_selected_shape)
        pin6.setImageResource(R.drawable.pin_selected_shape)
      } else {
        pin1.setImageResource(R.drawable.pin_shape)
        pin2.setImageResource(R.drawable.pin_shape)
        pin3.setImageResource(R.drawable.pin_shape)
        pin4.setImageResource(R.drawable.pin_shape)
        pin5.setImageResource(R.drawable.pin_shape)
        pin6.setImageResource(R.drawable.pin_shape)
      }
    }
    // After each change, slot i shows character i and hides its placeholder image, and the slots
    // past the end are cleared and show their placeholder again; for example, "12" fills slots 1
    // and 2 and shows placeholders 3 to 6.
    etOtpValue.setAfterTextChanged { code ->
      for (i in 0..5) {
        if (code.length > i) {
          when (i) {
            0 -> {
              tvPIN1.text = "${code[i]}"
              pin1.visibility = View.GONE
            }
            1 -> {
              tvPIN2.text = "${code[i]}"
              pin2.visibility = View.GONE
            }
            2 -> {
              tvPIN3.text = "${code[i]}"
              pin3.visibility = View.GONE
            }
            3 -> {
              tvPIN4.text = "${code[i]}"
              pin4.visibility = View.GONE
            }
            4 -> {
              tvPIN5.text = "${code[i]}"
              pin5.visibility = View.GONE
            }
            5 -> {
              tvPIN6.text = "${code[i]}"
              pin6.visibility = View.GONE
            }
          }
        } else {
          when (i) {
            0 -> {
              tvPIN1.text = ""
              pin1.visibility = View.VISIBLE
            }
            1 -> {
              tvPIN2.text = ""
              pin2.visibility = View.VISIBLE
            }
            2 -> {
              tvPIN3.text = ""
              pin3.visibility = View.VISIBLE
            }
            3 -> {
              tvPIN4.text = ""
              pin4.visibility = View.VISIBLE
            }
            4 -> {
              tvPIN5.text = ""
              pin5.visibility = View.VISIBLE
            }
            5 -> {
              tvPIN6.text = ""
              pin6.visibility = View.VISIBLE
            }
          }
        }
      }
    }
    // Sets the label before the first tick so it reads "2:00" straight away.
    tvRemainingTime.text = formatMinutesSeconds(TIMER_START_VALUE)

    // Any running timer is cancelled before it is replaced, so two timers never write to the same
    // label.
    countDownTimer?.cancel()
    countDownTimer =
      OtpCountDownTimer(
        tvRemainingTime,
        this,
        btnSend,
        btnSendPassword,
        tvTimedOut,
        TIMER_START_VALUE
      ).apply {
        start()
      }

    builder.setView(alertDialogView)
    builder.setCancelable(true)

    val dialog = builder.create()
    // The countdown ends with the dialog, however it is closed.
    dialog.setOnDismissListener { countDownTimer?.cancel() }

    btnSend.setOnClickListener { sendClickView ->
      dialog.dismiss()
      showProgress()
      // Closing the dialog cancels the timer through the dismiss listener; the same stored request
      // is resent, now with the entered code.
      updateCustomerRequest.otp = etOtpValue.getTextTrimmed()
      viewModel.updateCustomer(updateCustomerRequest)
    }
    btnSendPassword.setOnClickListener { skipClickView ->
      dialog.dismiss()
      showProgress()
      // Resends the stored request with the otp cleared, which lets onUpdateResponse run the OTP
      // step again.
      updateCustomerRequest.otp = null
      viewModel.updateCustomer(updateCustomerRequest)
    }
    return dialog
  }

  private fun onAccountDeleted(emptyResponse: EmptyResponse) {
    // The cast requires the fragment to be hosted in MainActivity; anywhere else it throws.
    RxBus.post(LogoutEvent())
    (activity as MainActivity).animateBottomNavigation()
  }

  /**
   * Converts milliseconds to m:ss, padding seconds under 10; for example, 65000 gives 65 s, which
   * shows as "1:05", and minutes wrap at 60 because of the modulo.
   */
  internal fun formatMinutesSeconds(timeout: Long): String {
    val seconds = timeout / 1000
    val min = ((seconds / 60) % 60).toInt()
    val sec = (seconds % 60).toInt()

    val sb = StringBuilder()
    sb.append(min).append(":")
    if (sec < 10) {
      sb.append("0")
    }
    sb.append(sec)
    return sb.toString()
  }

  companion object Factory {
    /**
     * Creates an instance of [CustomerDetailFragment]
     */
    fun newInstance(): CustomerDetailFragment {
      return CustomerDetailFragment()
    }
  }
}
