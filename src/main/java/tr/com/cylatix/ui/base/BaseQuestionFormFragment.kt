/*
 * Builds a question form inside a LinearLayout and later reads it back. addQuestionsToForm adds
 * one generated view per QuestionItem, and validateAnswers walks the same container's children in
 * order. For each child it takes the QuestionItem from the view's tag and reads the answer from
 * the widget that the input type implies. Results go into three shared fields that validateAnswers
 * refills, so subclasses should read them only after it returns true. Validation stops at the
 * first failing required question, showing either an inline field error or an alert dialog.
 */
package tr.com.cylatix.ui.base

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import java.util.regex.Pattern
import tr.com.cylatix.R
import tr.com.cylatix.data.model.request.QuestionAnswerItem
import tr.com.cylatix.data.model.request.SubscriptionAnswerItem
import tr.com.cylatix.data.model.response.AnswerItem
import tr.com.cylatix.data.model.response.InputType
import tr.com.cylatix.data.model.response.QuestionItem
import tr.com.cylatix.data.model.response.ValidationType
import tr.com.cylatix.util.decoration.GeneratorView
import tr.com.cylatix.util.feedback.AlertUtils
import tr.com.cylatix.view.CKCheckbox
import tr.com.cylatix.view.CKEditText
import tr.com.cylatix.view.CKPicker
import tr.com.cylatix.view.CKTextInputEditText
import tr.com.cylatix.view.CKTextInputLayout

abstract class BaseQuestionFormFragment : BaseFragment() {

    /**
     * Holds one entry per container child in child order, including unanswered questions; cleared
     * at the start of each validateAnswers call.
     */
    val answers = ArrayList<SubscriptionAnswerItem>()
    /**
     * Only questions whose answer label is non-blank are added here, so unanswered optional
     * questions are left out.
     */
    val questionAnswerList = ArrayList<QuestionAnswerItem>()
    /**
     * Maps question id to raw answer; validateAnswers does not clear it, so keys from earlier
     * calls remain and a repeated id is overwritten with the latest answer.
     */
    val questionAnswerHashMap = LinkedHashMap<String, Any?>()
    /**
     * Views are added in the order of questions, which is the order validateAnswers later reads
     * them in; the fragment must be attached, since context is force-unwrapped.
     */
    fun addQuestionsToForm(
        questionContainer: LinearLayout,
        questions: List<QuestionItem>,
        dropDownListener: (String?, AnswerItem?, View?) -> Unit = { _, _, _ -> }) {
        questions.forEach { questionItem ->
                val view = GeneratorView.generate(context = context!!,
                    questionItem = questionItem,
                    linearLayout = questionContainer,
                    dropDownListener)
                questionContainer.addView(view)
                if (questionItem.inputType == InputType.DROP_DOWN) {
                    // Only answers with a non-null label are collected, so the index counts
                    // labelled answers only: with answers labelled A, null, B, a predefined answer
                    // B gets index 1, not 2.
                    val list = ArrayList<String>()
                    questionItem.answerList?.forEach {
                        it.label?.let { label -> list.add(label) }
                    }
                    questionItem.predefinedAnswer?.let {
                        // indexOf gives -1 when the predefined answer matches no label, and that
                        // value is passed to the picker as is.
                        val selectedIndex = list.indexOf(it)
                        // The picker is looked up only when the generated view is a
                        // RelativeLayout; other view types are left untouched.
                        if (view is RelativeLayout) {
                            view.findViewById<CKPicker>(R.id.edit_text)
                                .setSelectedItemIndex(selectedIndex)
                        }
                    }
                }
        }

    }

    /**
     * Returns true only if every required question passes; on the first failure it returns false
     * at once, leaving answers and questionAnswerList holding only the questions before the
     * failing one.
     */
    fun validateAnswers(questionContainer: LinearLayout): Boolean {
        answers.clear()
        questionAnswerList.clear()
        for (pos: Int in 0 until questionContainer.childCount) {
            val subscriptionItem = SubscriptionAnswerItem()
            val questionAnswerItem = QuestionAnswerItem()
            val childAt = questionContainer.getChildAt(pos)
            // Every child must carry its QuestionItem as its tag; a child with a null or different
            // tag makes this cast throw.
            val questionItem = childAt.tag as QuestionItem
            subscriptionItem.questionId = questionItem.id
            questionAnswerItem.questionLabel = questionItem.label
            when (questionItem.inputType) {
                InputType.TEXT_AREA, InputType.TEXT, InputType.DATE -> {
                    val textAsString = (childAt.findViewById<View>(R.id.edit_text) as CKTextInputEditText).textAsString
                    // For IBAN questions the field holds the number without its country prefix, so
                    // TR is prepended both to the stored answer and to the value checked by the
                    // regex below.
                    if (questionItem.validationType == ValidationType.IBAN) {
                        questionAnswerItem.answerLabel = "TR"+textAsString
                        subscriptionItem.answer = "TR"+textAsString
                    } else {
                        questionAnswerItem.answerLabel = textAsString
                        subscriptionItem.answer = textAsString
                    }
                }
                InputType.RADIO -> {
                    val radioGroup = (childAt.findViewById<View>(R.id.radioGroup) as RadioGroup)
                    // With no button checked the answer stays null, which the required check
                    // treats as missing.
                    if (radioGroup.checkedRadioButtonId != View.NO_ID){
                        val radioButton = radioGroup.findViewById<View>(radioGroup.checkedRadioButtonId) as RadioButton
                        // A checked button whose tag is not a String still yields a null answer.
                        subscriptionItem.answer = radioButton.tag as? String
                        questionAnswerItem.answerLabel = radioButton.text.toString()
                    }
                }
                InputType.CHECK_BOX -> {
                    val checkBox = (childAt.findViewById<View>(R.id.checkbox) as CKCheckbox)
                    // Stored as the string true or false, while the label uses the localized yes
                    // or no text.
                    subscriptionItem.answer = checkBox.isChecked.toString()
                    questionAnswerItem.answerLabel = if (checkBox.isChecked) checkBox.context.getString(R.string.yes) else checkBox.context.getString(R.string.no)
                }
                InputType.DROP_DOWN -> {
                    // The selection is read from the QuestionItem, not from the picker view, so it
                    // is whatever was last written into nextQuestionAnswerId and
                    // nextQuestionAnswerLabel.
                    questionAnswerItem.answerLabel = questionItem.nextQuestionAnswerLabel
                    subscriptionItem.answer = questionItem.nextQuestionAnswerId
                }
                InputType.OTP -> {
                    val editText = (childAt.findViewById<View>(R.id.et_otp_value) as CKEditText)
                    subscriptionItem.answer = editText.textAsString
                    questionAnswerItem.answerLabel = editText.textAsString
                }
                else -> {}
            }

            // Emptiness and format checks run only for required questions; optional ones are
            // recorded without any validation.
            if (questionItem.required == true) {
                // Both lookups return null for layouts without these ids, which is why the final
                // error clear uses a ?. call.
                val textIL = childAt.findViewById<CKTextInputLayout>(R.id.input_layout)
                val et = (childAt.findViewById<View>(R.id.edit_text) as EditText?)
                when (questionItem.inputType) {
                    InputType.TEXT_AREA, InputType.TEXT -> {
                        if (subscriptionItem.answer.isNullOrBlank()) {
                            textIL.error = "Lütfen ${questionItem.label} Giriniz."
                            et?.requestFocus()
                            return false
                        }
                    }
                    InputType.RADIO -> {
                        if (subscriptionItem.answer.isNullOrBlank()) {
                            AlertUtils.createBaseAlertDialog(
                                context = context!!,
                                true,
                                description = "Lütfen ${questionItem.label} Seçiniz."
                            ).show()
                            return false
                        }
                    }
                    InputType.CHECK_BOX -> {
                        // Fails only when the stored answer is false, that is, when the box is
                        // unchecked.
                        if (subscriptionItem.answer?.lowercase().equals("false")) {
                            AlertUtils.createBaseAlertDialog(
                                context = context!!,
                                true,
                                description = "Devam Edebilmek İçin '" +
                                        questionItem.label +
                                        "' Onaylanmadır."
                            ).show()
                            return false
                        }
                    }
                    InputType.DROP_DOWN -> {
                        // Only null counts as missing here, so an empty string id passes.
                        if (subscriptionItem.answer == null) {
                            AlertUtils.createBaseAlertDialog(
                                context = context!!,
                                true,
                                description = questionItem.label.toString()
                            ).show()
                            return false
                        }
                    }
                    InputType.OTP -> {
                        // Passes only when the entered length equals the sms_pin_length integer
                        // resource; for example, with a value of 6, a five-digit entry fails.
                        if (subscriptionItem.answer?.length != context?.resources?.getInteger(R.integer.sms_pin_length)) {
                            AlertUtils.createBaseAlertDialog(
                                context = context!!,
                                true,
                                description = "Lütfen telefonunuza gelen tek kullanımlık şifreyi giriniz."
                            ).show()
                            return false
                        }

                    }
                    else -> {}
                }
                // Format checks run after the input-type checks and, like them, apply only to
                // required questions.
                when (questionItem.validationType) {
                    ValidationType.IBAN -> {
                        // With the TR prefix added above, an entry of 12 3456 7890 1234 5678 9012
                        // 34 becomes TR12 3456 7890 1234 5678 9012 34 and matches; the groups must
                        // be separated by single spaces.
                        if (!Pattern.compile(IBAN_REGEX)
                                .matcher(subscriptionItem.answer)
                                .matches()
                        ) {
                            textIL.error = "Lütfen IBAN giriniz."
                            et?.requestFocus()
                            return false
                        }
                    }
                    ValidationType.PHONE -> {
                        // Accepts exactly ten digits starting with 5, such as 5321234567; a
                        // leading 0 or a country code fails.
                        if (!Pattern.compile(PHONE_REGEX)
                                .matcher(subscriptionItem.answer)
                                .matches()
                        ) {
                            textIL.error = "Lütfen Cep Telefon Numarası giriniz."
                            et?.requestFocus()
                            return false
                        }
                    }
                    else -> {}
                }
                // Reached only when every check for this question passed, so an error left over
                // from an earlier attempt is removed.
                textIL?.error = null
            }
            answers.add(subscriptionItem)
            // Questions without an id are still kept in answers but are left out of the map.
            subscriptionItem.questionId?.let {
                questionAnswerHashMap[it] = subscriptionItem.answer
            }
            if (!questionAnswerItem.answerLabel.isNullOrBlank()){
                questionAnswerList.add(questionAnswerItem)
            }
        }
        return true
    }

    private val IBAN_REGEX = "TR[0-9]{2}[ ][0-9]{4}[ ][0-9]{4}[ ][0-9]{4}[ ][0-9]{4}[ ][0-9]{4}[ ][0-9]{2}"
    private val PHONE_REGEX = "^(5)[0-9]{9}\$"
}
