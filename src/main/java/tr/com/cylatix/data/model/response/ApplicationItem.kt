/*
 * Describes one application with text fields, a required accountId and an optional
 * ApplicationStatus, and parcels it field by field.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class ApplicationItem(
    val title: String?,
    val description: String?,
    val date: String?,
    val statusDescription: String?,
    val accountId: String,
    val status: ApplicationStatus?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(date)
        parcel.writeString(statusDescription)
        parcel.writeString(accountId)
        // The enum is stored by its name after a 0/1 presence flag.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(status.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ApplicationItem> {
        override fun createFromParcel(parcel: Parcel): ApplicationItem {
            return ApplicationItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // valueOf turns the stored name back into the constant. It throws
                    // IllegalArgumentException if the name matches none of COMPLETED, PENDING or
                    // ERROR.
                    ApplicationStatus.valueOf(parcel.readString()!!)
                }
            )
        }

        override fun newArray(size: Int): Array<ApplicationItem?> {
            return arrayOfNulls(size)
        }
    }
}
