/*
 * Parcelable question with no fields of its own; it round-trips only a single marker int.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

class TicketQuestionItem(): QuestionItem(), Parcelable {
    companion object CREATOR : Parcelable.Creator<TicketQuestionItem> {
        override fun createFromParcel(parcel: Parcel): TicketQuestionItem {
            // Consumes the marker int written by writeToParcel.
            parcel.readInt()
            return TicketQuestionItem()
        }

        override fun newArray(size: Int): Array<TicketQuestionItem?> {
            return arrayOfNulls(size)
        }
    }

    // No own fields; only a marker value is written
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

}
