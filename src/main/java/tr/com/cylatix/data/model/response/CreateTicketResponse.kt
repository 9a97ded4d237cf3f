/*
 * Carries one nullable text value and makes it Parcelable by writing and reading that single
 * string.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class CreateTicketResponse(
    val text: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // writeString accepts null, and readString then returns null, so an absent text survives
        // the round trip.
        writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateTicketResponse> {
        override fun createFromParcel(parcel: Parcel): CreateTicketResponse {
            return CreateTicketResponse(parcel)
        }

        override fun newArray(size: Int): Array<CreateTicketResponse?> {
            return arrayOfNulls(size)
        }
    }
}
