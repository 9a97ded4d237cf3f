/*
 * Declares an answer item whose properties can be set only inside the class, and makes it
 * Parcelable.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

open class AnswerItem: Parcelable {
    var answer: String? = null
        private set
    var hasExtraQuestion: Boolean? = null
        private set
    var label: String? = null
        private set
    var question: QuestionItem? = null
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnswerItem> {
        override fun createFromParcel(parcel: Parcel): AnswerItem {
            // The reader consumes the one int the writer puts down, which keeps the parcel
            // position aligned. It then builds a fresh instance whose properties start as null.
            parcel.readInt()
            return AnswerItem()
        }

        override fun newArray(size: Int): Array<AnswerItem?> {
            return arrayOfNulls(size)
        }
    }
}
