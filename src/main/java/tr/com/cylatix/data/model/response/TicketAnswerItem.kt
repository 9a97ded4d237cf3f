/*
 * Parcelable question answer with no fields of its own; it writes and reads a single marker int.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

class TicketAnswerItem(): AnswerItem(), Parcelable {
    companion object CREATOR : Parcelable.Creator<TicketAnswerItem> {
        override fun createFromParcel(parcel: Parcel): TicketAnswerItem {
            // Reads and drops the marker written by writeToParcel so later reads on the parcel
            // stay aligned.
            parcel.readInt()
            return TicketAnswerItem()
        }

        override fun newArray(size: Int): Array<TicketAnswerItem?> {
            return arrayOfNulls(size)
        }
    }

    // No own fields; only a marker value is written
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

}
