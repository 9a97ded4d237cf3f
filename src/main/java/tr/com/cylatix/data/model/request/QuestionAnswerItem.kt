/*
 * Pairs a question label with an answer label so both can cross Android parcels, written and read
 * in the same order.
 */
package tr.com.cylatix.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class QuestionAnswerItem(
        var questionLabel: String? = null,
        var answerLabel: String? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(questionLabel)
        writeString(answerLabel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionAnswerItem> = object : Parcelable.Creator<QuestionAnswerItem> {
            // Both fields are nullable, so null strings read back as null without failing.
            override fun createFromParcel(source: Parcel) = QuestionAnswerItem(
                    questionLabel = source.readString(),
                    answerLabel = source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<QuestionAnswerItem>(size)
        }
    }
}
