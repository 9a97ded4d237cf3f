/*
 * Builds one form row per QuestionItem. generate inflates a layout chosen by inputType (and, for
 * TEXT, by validationType), fills in the label, preset answer and enabled state, and tags the
 * row's root view with the QuestionItem. Checkbox and radio handlers read that tag back. When a
 * chosen answer has a follow-up question, they call generate again and insert the new row directly
 * below in the same LinearLayout. When a chosen answer has no follow-up, they remove the row
 * below. Nested questions therefore work only when linearLayout is the container that already
 * holds this row.
 */
package tr.com.cylatix.util.decoration

import android.content.Context
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.AnswerItem
import tr.com.cylatix.data.model.response.InputType
import tr.com.cylatix.data.model.response.QuestionItem
import tr.com.cylatix.data.model.response.ValidationType
import tr.com.cylatix.view.CKDatePicker
import tr.com.cylatix.view.CKEditText
import tr.com.cylatix.view.CKPicker
import tr.com.cylatix.view.CKTextInputEditText
import tr.com.cylatix.view.CKTextInputLayout
import tr.com.cylatix.view.CKTextView

object GeneratorView {

    /**
     * generate never attaches the row itself; the caller adds the returned view. linearLayout
     * serves as inflation parent for the IBAN and agreement rows and is passed to the handlers for
     * inserting follow-ups. dropDownListener defaults to a no-op and only DROP_DOWN rows use it.
     */
    fun generate(
        context: Context,
        questionItem: QuestionItem,
        linearLayout: LinearLayout? = null,
        dropDownListener: (id: String?, item: AnswerItem?, view: View?) -> Unit = { _: String?, _: AnswerItem?, _: View? -> }
    ): View {
        val inflater = LayoutInflater.from(context)
        val view: View
        when (questionItem.inputType) {
            InputType.TEXT -> {
                view = when (questionItem.validationType) {
                    ValidationType.PHONE -> {
                        // Inflated with no parent, so the layout root's layout params are not
                        // resolved; the IBAN branch passes linearLayout with attachToRoot false
                        // instead.
                        val phoneView = inflater.inflate(R.layout.item_phone, null)
                        val inputLayout =
                            phoneView.findViewById<TextInputLayout>(R.id.input_layout)
                        val editText =
                            phoneView.findViewById<CKTextInputEditText>(R.id.edit_text)

                        inputLayout.hint = questionItem.label
                        questionItem.predefinedAnswer?.let {
                            editText.setText(it)
                        }
                        // A null flag leaves the field as the layout defines it, true disables it
                        // and false enables it.
                        questionItem.disabled?.let {
                            editText.isEnabled = !it
                        }
                        phoneView
                    }

                    ValidationType.IBAN -> {
                        val ibanView =
                            inflater.inflate(R.layout.item_iban, linearLayout, false)
                        val editText =
                            ibanView.findViewById<CKTextInputEditText>(R.id.edit_text)
                        val inputLayout =
                            ibanView.findViewById<TextInputLayout>(R.id.input_layout)

                        // The watcher is added before setText, so a predefined answer also passes
                        // through IbanMaskWatcher.
                        editText.addTextChangedListener(IbanMaskWatcher())
                        inputLayout.hint = questionItem.label
                        questionItem.predefinedAnswer?.let {
                            editText.setText(it)
                        }
                        questionItem.disabled?.let {
                            editText.isEnabled = !it
                        }
                        ibanView
                    }
                    ValidationType.TCKN -> {
                        val idNumberView =
                            inflater.inflate(R.layout.item_edittext, null)
                        val editText =
                            idNumberView.findViewById<CKTextInputEditText>(R.id.edit_text)
                        val inputLayout =
                            idNumberView.findViewById<TextInputLayout>(R.id.input_layout)

                        // Assigning the array replaces any filters from the layout; the cap comes
                        // from the id_number_length resource and also truncates the preset answer
                        // passed to setText below.
                        editText.filters = arrayOf<InputFilter>(
                            InputFilter.LengthFilter(
                                context.resources.getInteger(
                                    R.integer.id_number_length
                                )
                            )
                        )
                        inputLayout.hint = questionItem.label
                        questionItem.predefinedAnswer?.let {
                            editText.setText(it)
                        }
                        questionItem.disabled?.let {
                            editText.isEnabled = !it
                        }
                        idNumberView
                    }
                    else -> {
                        val textFieldView =
                            inflater.inflate(R.layout.item_edittext, null)
                        val editText =
                            textFieldView.findViewById<CKTextInputEditText>(R.id.edit_text)
                        val inputLayout =
                            textFieldView.findViewById<TextInputLayout>(R.id.input_layout)

                        // Only CUSTOM switches to plain text input; every other validation type
                        // keeps the input type declared in the layout.
                        if (questionItem.validationType == ValidationType.CUSTOM) {
                            editText.inputType = android.text.InputType.TYPE_CLASS_TEXT
                        }
                        inputLayout.hint = questionItem.label
                        questionItem.predefinedAnswer?.let {
                            editText.setText(it)
                        }
                        questionItem.disabled?.let {
                            editText.isEnabled = !it
                        }
                        textFieldView
                    }
                }

                view
            }

            InputType.TEXT_AREA -> {
                view = inflater.inflate(R.layout.item_text_area, null)
                val editText = view.findViewById<EditText>(R.id.edit_text)
                val inputLayout =
                    view.findViewById<TextInputLayout>(R.id.input_layout)

                questionItem.predefinedAnswer?.let {
                    editText.setText(it)
                }

                inputLayout.hint = questionItem.label
                view
            }

            InputType.DROP_DOWN -> {
                view = inflater.inflate(R.layout.item_picker, null)
                val picker = view.findViewById<CKPicker>(R.id.edit_text)

                picker.setHint(questionItem.label)
                // Answers with a null label are left out, so the adapter lists only labelled
                // answers, in answerList order.
                val labels = ArrayList<String>()
                questionItem.answerList?.forEach {
                    it.label?.let { label -> labels.add(label) }
                }
                val adapter = ArrayAdapter(context, R.layout.item_spinner, R.id.text, labels)
                picker.setAdapter(adapter)
                // The listener receives the row root rather than the picker so it can update the
                // QuestionItem held in the root's tag.
                picker.setOnItemSelectedListener(
                    PickerSelectionListener(
                        picker,
                        questionItem,
                        view,
                        dropDownListener
                    )
                )
                view
            }

            InputType.DATE -> {
                view = inflater.inflate(R.layout.item_datepicker, null)
                val datePicker = view.findViewById<CKDatePicker>(R.id.edit_text)
                val inputLayout =
                    view.findViewById<CKTextInputLayout>(R.id.input_layout)
                val textView = view.findViewById<CKTextView>(R.id.placeholder)

                // A null or blank placeholder hides the placeholder text entirely instead of
                // showing an empty line.
                if (questionItem.placeHolder.isNullOrBlank()) {
                    textView.visibility = View.GONE
                } else {
                    textView.text = questionItem.placeHolder
                }
                inputLayout.hint = questionItem.label
                questionItem.disabled?.let {
                    datePicker.isEnabled = !it
                }
                questionItem.predefinedAnswer?.let {
                    datePicker.setText(it)
                }

                view
            }
            InputType.RADIO -> {
                view = inflater.inflate(R.layout.item_radio_grup, null)
                val textView = view.findViewById<TextView>(R.id.tv_label)
                val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroup)

                textView.text = questionItem.label

                questionItem.answerList?.forEach {
                    val rbButton =
                        inflater.inflate(R.layout.item_radio_button, view as LinearLayout, false) as RadioButton
                    rbButton.text = it.label
                    // The tag holds the answer value, but onRadioAnswerChanged matches answers by
                    // the button text, which is the label.
                    rbButton.tag = it.answer
                    radioGroup.addView(rbButton)

                    // Set once per answer, each pass replaces the listener with an equivalent one;
                    // no listener is set when answerList is null or empty.
                    radioGroup.setOnCheckedChangeListener { group, checkedId ->
                        onRadioAnswerChanged(view, linearLayout, context, group, checkedId)
                    }
                }
            }

            InputType.CHECK_BOX -> {
                val checkBox: CheckBox
                // Only the question with id subscriptionAgreement gets the agreement layout with a
                // clickable lead-in; every other checkbox shows its label as plain checkbox text.
                if (questionItem.id == "subscriptionAgreement") {
                    view = inflater.inflate(R.layout.item_agreement_checkbox, linearLayout, false)
                    checkBox = view.findViewById<CheckBox>(R.id.checkbox)
                    val textView = view.findViewById<TextView>(R.id.tv_label)
                    val spannableString = SpannableString(questionItem.label)
                    val divider = context.resources.getDrawable(R.drawable.line_menu_divider)
                    divider?.setBounds(0, 0, 120,5)

                    val annotation = questionItem.label?.split(" ")?.let {
                        if (it.size > 1) it[0] + " " + it[1]
                        else it[0]
                    }

                    val dash = DashedUnderlineSpan(context, annotation)
                    spannableString.setSpan(dash, 0, annotation!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    val clickHere = AgreementClickSpan(context)

                    spannableString.setSpan(clickHere, 0, annotation.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    textView.text = spannableString
                    // LinkMovementMethod is what routes taps on the text to AgreementClickSpan.
                    textView.movementMethod = LinkMovementMethod.getInstance()
                    textView.setOnClickListener{
                        toggleCheckBoxOnEmptyClick(textView, checkBox, it)
                    }
                } else {
                    view = inflater.inflate(R.layout.item_checkbox, null)
                    checkBox = view.findViewById<CheckBox>(R.id.checkbox)
                    checkBox.text = questionItem.label
                }
                // Both checkbox layouts share this handler; view is the row root whose tag carries
                // the QuestionItem.
                checkBox.setOnCheckedChangeListener { itemView, isChecked ->
                    onAnswerCheckedChanged(view, linearLayout, context, itemView, isChecked)
                }
            }

            InputType.OTP -> {
                view = inflater.inflate(R.layout.view_sms_verify, null)
                val tvOtpText = view.findViewById<TextView>(R.id.tv_otp_text)
                val etOtpValue = view.findViewById<CKEditText>(R.id.et_otp_value)

                val textViews = listOf<TextView>(
                    view.findViewById(R.id.tv_pin1),
                    view.findViewById(R.id.tv_pin2),
                    view.findViewById(R.id.tv_pin3),
                    view.findViewById(R.id.tv_pin4),
                    view.findViewById(R.id.tv_pin5),
                    view.findViewById(R.id.tv_pin6)
                )

                val imageViews = listOf<ImageView>(
                    view.findViewById(R.id.iv_pin1),
                    view.findViewById(R.id.iv_pin2),
                    view.findViewById(R.id.iv_pin3),
                    view.findViewById(R.id.iv_pin4),
                    view.findViewById(R.id.iv_pin5),
                    view.findViewById(R.id.iv_pin6)
                )

                tvOtpText.text = questionItem.label
                // The input is capped at sms_pin_length characters. PinTextWatcher then copies
                // each typed character into one of the six pin slots and hides that slot's shape
                // image.
                etOtpValue.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(
                        context.resources.getInteger(
                            R.integer.sms_pin_length
                        )
                    )
                )
                // Focus swaps all six images between the selected and normal pin shapes.
                etOtpValue.setOnFocusChangeListener { v, hasFocus ->
                    updatePinImages(imageViews, v, hasFocus)
                }
                etOtpValue.addTextChangedListener(PinTextWatcher(textViews, imageViews))
            }

            else -> {
                // Any other input type falls back to a bare text field with no label, preset
                // answer or enabled state applied.
                view = inflater.inflate(R.layout.item_edittext, null)
            }
        }

        // Every branch reaches this line, so every row carries its QuestionItem; both answer
        // handlers cast the tag back, and PickerSelectionListener updates it.
        view.tag = questionItem

        return view
    }

    // Toggles the checkbox when the label is tapped outside the agreement link
    private fun toggleCheckBoxOnEmptyClick(textView: TextView, checkBox: CheckBox, view: View?) {
        // LinkMovementMethod selects the link's range when a tap lands on it and clears the
        // selection otherwise, so an end of -1 means the tap fell outside the link.
        if (textView.selectionEnd == -1) {
            checkBox.isChecked = !checkBox.isChecked
        }
    }

    /**
     * For each answer whose value, parsed with toBoolean (only "true", ignoring case, gives true),
     * equals the new checked state: with a follow-up, it records the follow-up id and inserts a
     * generated row below; without one, it removes the row below if that row's id matches the
     * recorded id.
     */
    private fun onAnswerCheckedChanged(
        view: View,
        linearLayout: LinearLayout?,
        context: Context,
        checkBox: CompoundButton,
        isChecked: Boolean
    ) {
        val item = view.tag as QuestionItem
        item.answerList?.forEach {
            val answer = it.answer ?: return@forEach
            if (isChecked != answer.toBoolean()) return@forEach

            // Null without a container; -1 when the row is not inside it, which sends the insert
            // below to index 0.
            val currentIndex = linearLayout?.indexOfChild(view)

            // An answer without the flag is treated as set
            if (it.hasExtraQuestion ?: true) {
                item.nextQuestionAnswerId = it.question?.id
                // Without a container the follow-up id is still recorded, but no row is added.
                if (linearLayout == null) return@forEach
                // question must be non-null here, or !! throws; the child gets the same container,
                // so its own answers can insert further rows beneath it.
                val nextQuestionView = generate(context, it.question!!, linearLayout)
                linearLayout.addView(nextQuestionView, currentIndex!! + 1)
            } else {
                linearLayout?.let { layout ->
                    if (layout.childCount > currentIndex!! + 1) {
                        val nextItem =
                            layout.getChildAt(currentIndex + 1).tag as QuestionItem
                        if (item.nextQuestionAnswerId == nextItem.id)
                            layout.removeViewAt(currentIndex + 1)
                    }
                }
            }
        }
    }

    private fun updatePinImages(imageViews: List<ImageView>, v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            imageViews.forEach {
                it.setImageResource(R.drawable.pin_selected_shape)
            }
        } else {
            imageViews.forEach {
                it.setImageResource(R.drawable.pin_shape)
            }
        }
    }

    /**
     * Same insert and remove logic as onAnswerCheckedChanged, but answers are selected by
     * comparing each label with the checked button's text, so answers sharing a label are all
     * processed.
     */
    private fun onRadioAnswerChanged(
        view: View,
        linearLayout: LinearLayout?,
        context: Context,
        group: RadioGroup,
        checkedId: Int
    ) {
        // Reads the checked id from the group rather than the checkedId parameter; both name the
        // same button when a selection triggers this.
        val checkedText = group!!.findViewById<RadioButton>(group?.checkedRadioButtonId!!).text.toString()
        val item = view.tag as QuestionItem
        item.answerList?.forEach {
            if (it.label != checkedText) return@forEach

            val currentIndex = linearLayout?.indexOfChild(view)

            // An answer without the flag is treated as set
            if (it.hasExtraQuestion ?: true) {
                item.nextQuestionAnswerId = it.question?.id
                if (linearLayout == null) return@forEach
                val radioQuestionView = generate(context, it.question!!, linearLayout)
                linearLayout.addView(radioQuestionView, currentIndex!! + 1)
            } else {
                linearLayout?.let { layout ->
                    if (layout.childCount > currentIndex!! + 1) {
                        val nextItem =
                            layout.getChildAt(currentIndex + 1).tag as QuestionItem
                        if (item.nextQuestionAnswerId == nextItem.id)
                            layout.removeViewAt(currentIndex + 1)
                    }
                }
            }
        }
    }
}
