/*
 * Opens NewSubscriptionActivity with a SubscriptionQuestionListFragment built from a JSON question
 * set. The tests then drive the generated views by typing, pasting and clicking, and check what
 * FormValidator, validateAnswers and the mask watchers make of the input. Views are found by child
 * index in the question container, so each check depends on the order in which questions and
 * follow-up questions are laid out.
 */
package tr.com.cylatix

import android.app.DatePickerDialog
import android.os.Looper
import android.text.Spanned
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.gson.Gson
import io.reactivex.Observable
import java.text.SimpleDateFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tr.com.cylatix.data.model.response.BaseResponse
import tr.com.cylatix.data.model.response.QuestionItem
import tr.com.cylatix.data.model.response.SubscriptionAddressResponse
import tr.com.cylatix.data.model.response.SubscriptionQuestionsResponse
import tr.com.cylatix.main.ScreenTest
import tr.com.cylatix.main.dialog
import tr.com.cylatix.main.text
import tr.com.cylatix.ui.newsubscription.NewSubscriptionActivity
import tr.com.cylatix.ui.newsubscription.SubscriptionQuestionListFragment
import tr.com.cylatix.util.decoration.AgreementClickSpan
import tr.com.cylatix.util.decoration.GeneratorView
import tr.com.cylatix.util.decoration.MaskWatcher
import tr.com.cylatix.util.extension.subscribeOnNext
import tr.com.cylatix.validation.FormValidator
import tr.com.cylatix.view.CKDatePicker
import tr.com.cylatix.view.CKPicker
import tr.com.cylatix.view.CKTextInputEditText
import tr.com.cylatix.view.CKTextInputLayout

/** Form rules under the question forms (GeneratorView, BaseQuestionFormFragment), the mask watchers and FormValidator. */
class FormRulesTest : ScreenTest() {
    private lateinit var fragment: SubscriptionQuestionListFragment
    /**
     * Each question, and each follow-up inserted for a chosen answer, is one child of this
     * container, in order.
     */
    private val form get() = fragment.requireView().findViewById<LinearLayout>(R.id.ll_question_container)
    private fun edit(i: Int) = form.getChildAt(i).findViewById<CKTextInputEditText>(R.id.edit_text)
    private fun layout(i: Int) = form.getChildAt(i).findViewById<CKTextInputLayout>(R.id.input_layout)
    /**
     * Appends one character per change, so text watchers see each keystroke as typing. setText
     * instead hands them the whole text at once, as a paste would.
     */
    private fun EditText.typeKeys(keys: String) = keys.forEach { append(it.toString()) }
    /**
     * Builds a single question view on its own, outside the fragment's form container.
     */
    private fun alone(question: String) = GeneratorView.generate(fragment.requireContext(), Gson().fromJson(question, QuestionItem::class.java))

    /** The new-subscription question step, as the app shows it, with [questions] as the server's set. */
    private fun open(questions: String) {
        storeArea()
        val screen = start(NewSubscriptionActivity::class.java)
        val set = Gson().fromJson(questions, Array<QuestionItem>::class.java).toList()
        // The address response is all null, because only the question set matters here.
        screen.replaceFragment(SubscriptionQuestionListFragment.newInstance(
            SubscriptionAddressResponse(null, null, null, null, null, null, null, null, null, null), SubscriptionQuestionsResponse(set, null, null)))
        // Runs the pending fragment transaction so the fragment is attached before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        fragment = screen.supportFragmentManager.fragments.last() as SubscriptionQuestionListFragment
    }

    @Test
    fun emptyNameAndZeroLedIdAreRefused() {
        open("""[{"id":"name","label":"Ad","inputType":"TEXT","validationType":"NOT_NULLABLE"},
            {"id":"id","label":"TC Kimlik","inputType":"TEXT","validationType":"TCKN"}]""")
        assertFalse(FormValidator.validateName(edit(0), layout(0)))
        assertEquals(fragment.getString(R.string.warn_name_empty), layout(0).error)
        // A refused field also takes the focus.
        assertTrue(edit(0).isFocused)
        edit(0).setText("Kurum 1")
        // A digit in the text breaks the corporate name rule.
        assertFalse(FormValidator.validateCorporateName(edit(0), layout(0)))
        assertEquals(fragment.getString(R.string.warn_corporate_name_only_letters), layout(0).error)
        // Twelve keys are typed, but the field keeps only the first eleven. The kept number starts
        // with zero and is refused.
        edit(1).typeKeys("012345678901")
        assertEquals("01234567890", edit(1).text.toString())
        assertFalse(FormValidator.validatePersonIdNumber(edit(1), layout(1)))
        assertEquals(fragment.getString(R.string.warn_invalid_person_id_number), layout(1).error)
    }

    @Test
    fun ibanTypedOrPastedIsMaskedAndMeetsTheIbanRule() {
        open("""[{"id":"iban","label":"IBAN","inputType":"TEXT","validationType":"IBAN","required":true}]""")
        edit(0).typeKeys("1234")
        // Four digits are too short for a required IBAN, so the form's own message is set.
        assertFalse(fragment.validateAnswers(form))
        assertEquals("Lütfen IBAN giriniz.", layout(0).error)
        edit(0).typeKeys("56789012345678901234")
        // The 24 digits are grouped as 2, then five groups of 4, then the last 2.
        assertEquals("12 3456 7890 1234 5678 9012 34", edit(0).text.toString())
        assertTrue(fragment.validateAnswers(form))
        // The stored answer gets the "TR" prefix, which the field does not show.
        assertEquals("TR12 3456 7890 1234 5678 9012 34", fragment.answers.single().answer)
        // Clearing the field first makes the mask start from empty, as a fresh paste would.
        edit(0).setText("")
        edit(0).setText("123456789012345678901234")
        assertEquals("12 3456 7890 1234 5678 9012 34", edit(0).text.toString())
        // A short paste is grouped as far as it goes, and a 28-digit paste keeps only its first 24
        // digits.
        mapOf("123" to "12 3", "1234567890123456789012345678" to "12 3456 7890 1234 5678 9012 34").forEach { (pasted, shown) ->
            edit(0).setText("")
            edit(0).setText(pasted)
            assertEquals(shown, edit(0).text.toString())
        }
    }

    @Test
    fun slashMaskTakesAnEmptyOrAFormattedText() {
        val field = EditText(RuntimeEnvironment.getApplication()).apply { addTextChangedListener(MaskWatcher("##/##")) }
        field.setText("")
        // Text that already holds the mask's slash is kept as it is and is not given a second
        // separator.
        field.setText("12/34")
        assertEquals("12/34", field.text.toString())
    }

    @Test
    fun dateTypedIsMaskedClampedAndChecked() {
        open("""[{"id":"moveIn","label":"Taşınma Tarihi","inputType":"DATE","validationType":"DATE"}]""")
        val date = form.getChildAt(0).findViewById<CKDatePicker>(R.id.edit_text)
        date.typeKeys("3102")
        // Day 31 is cut to 29 for February while no year has been typed yet.
        assertEquals("29.02", date.text.toString())
        // A date without a year is refused, and the error is set on the picker itself rather than
        // on the layout.
        assertFalse(FormValidator.validateBirthDate(date, layout(0)))
        assertEquals(fragment.getString(R.string.warn_date_Birth_empty), date.error)
        date.typeKeys("2024")
        assertEquals("29.02.2024", date.text.toString())
        assertTrue(FormValidator.validateBirthDate(date, layout(0)))
        // setDate takes a date separated by slashes, and the dialog opened by the click starts on
        // that day.
        date.setDate("31/03/2024")
        date.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertEquals(31, dialog.datePicker.dayOfMonth)
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the dialog keeps 31 March as the picker's date.
        assertEquals("31.03.2024", SimpleDateFormat("dd.MM.yyyy").format(date.getDate()!!))
    }

    @Test
    fun dropDownIsPreselectedFromThePredefinedAnswer() {
        open("""[{"id":"subType","label":"Abonelik Türü","inputType":"DROP_DOWN","validationType":"FORCE_SELECT","required":true,
            "predefinedAnswer":"İşyeri","answerList":[{"answer":"RES","label":"Konut"},{"answer":"COM","label":"İşyeri","hasExtraQuestion":true,
            "question":{"id":"taxNo","label":"Vergi Numarası","inputType":"TEXT","validationType":"CUSTOM"}}]}]""")
        val picker = form.getChildAt(0).findViewById<CKPicker>(R.id.edit_text)
        // The predefined answer is matched against the answer labels, and the matching label is
        // shown.
        assertEquals("İşyeri", picker.text.toString())
        // The chosen answer has a follow-up question, so that question's view comes right after
        // the picker. Each view is tagged with its QuestionItem.
        assertEquals(listOf("subType", "taxNo"), (0 until form.childCount).map { (form.getChildAt(it).tag as QuestionItem).id })
        assertTrue(fragment.validateAnswers(form))
        // The answer is reported by its code, not by its label.
        assertEquals("COM", fragment.answers.first().answer)
    }

    @Test
    fun agreementLinkAndAnswersWithoutFollowUpsNeedNoLayout() {
        open("""[{"id":"subscriptionAgreement","label":"Onay","inputType":"CHECK_BOX"}]""")
        val label = form.getChildAt(0).findViewById<TextView>(R.id.tv_label).text as Spanned
        // The first four characters of the label carry the agreement link.
        assertEquals(4, label.getSpanEnd(label.getSpans(0, 4, AgreementClickSpan::class.java).single()))
        // Checking a box or a radio button whose answer has no follow-up must work without a form
        // container. These lines pass by not throwing.
        alone("""{"id":"refund","inputType":"CHECK_BOX","answerList":[{"answer":"true","hasExtraQuestion":false}]}""")
            .findViewById<CheckBox>(R.id.checkbox).isChecked = true
        val radio = alone("""{"id":"reason","inputType":"RADIO","answerList":[{"answer":"other","label":"Diğer","hasExtraQuestion":false}]}""")
        (radio.findViewById<RadioGroup>(R.id.radioGroup).getChildAt(0) as RadioButton).isChecked = true
    }

    @Test
    fun responseWithoutStatusIsShownAsAStatusError() {
        open("[]")
        // A BaseResponse with no status still goes down the error path.
        Observable.just(BaseResponse()).subscribeOnNext {}
        waitUntil { dialog() != null }
        // The error dialog then shows an empty text.
        assertEquals("", dialog()!!.text())
    }
}
