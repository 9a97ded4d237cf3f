/*
 * Handles drop-down selection: maps the picker's selected index to an AnswerItem, records its
 * answer and label on the QuestionItem in the row's tag, then forwards the question id, answer and
 * row to dropDownListener.
 */
package tr.com.cylatix.util.decoration

import android.view.View
import tr.com.cylatix.data.model.response.AnswerItem
import tr.com.cylatix.data.model.response.QuestionItem
import tr.com.cylatix.view.CKPicker

class PickerSelectionListener(
        private val picker: CKPicker,
        private val item: QuestionItem,
        private val view: View,
        private val dropDownListener: (id: String?, item: AnswerItem?, view: View?) -> Unit
) : CKPicker.OnItemSelectedListener {

    override fun onItemSelected(selectedItem: String?) {
        // The picker position indexes answerList directly; a null answerList gives a null answer.
        val answerItem = item.answerList?.get(picker.selectedItemIndex)
        val questionItem = view.tag as? QuestionItem
        questionItem?.nextQuestionAnswerId = answerItem?.answer
        questionItem?.nextQuestionAnswerLabel = answerItem?.label
        view.tag = questionItem

        dropDownListener(this.item.id, answerItem, view)
    }
}
