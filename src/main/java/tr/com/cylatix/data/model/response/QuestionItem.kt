/*
 * A question model whose fields all default to null and are filled by reflection, as the tests do
 * through Gson. Its parcel form carries no field values, so a copy sent through a Parcel comes
 * back with every field null.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

open class QuestionItem : Parcelable {
    val id: String? = null
    val label: String? = null
    val inputType: InputType? = null
    val validationType: ValidationType? = null
    val predefinedAnswer: String? = null
    val disabled: Boolean? = null
    val required: Boolean? = null
    val placeHolder: String? = null
    val answerList: List<AnswerItem>? = null
    var nextQuestionAnswerId: String? = null
    var nextQuestionAnswerLabel: String? = null
    var parentQuestionId: String? = null

    // Only a marker value is written, as in AnswerItem
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionItem> {
        override fun createFromParcel(parcel: Parcel): QuestionItem {
            // The marker int is read back so that the parcel position ends just past this item,
            // and a surrounding reader can go on to the next value.
            parcel.readInt()
            return QuestionItem()
        }

        override fun newArray(size: Int): Array<QuestionItem?> {
            return arrayOfNulls(size)
        }
    }
}
