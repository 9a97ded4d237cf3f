/*
 * Wraps a nullable reply text and parcels it as a single string.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class TicketReplyResponse(
    val text: String?
): Parcelable {
    companion object CREATOR : Parcelable.Creator<TicketReplyResponse> {
        override fun createFromParcel(parcel: Parcel): TicketReplyResponse {
            // readString gives back null when null was written, which matches the nullable text
            // field.
            return TicketReplyResponse(parcel.readString())
        }

        override fun newArray(size: Int): Array<TicketReplyResponse?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
    }
}
