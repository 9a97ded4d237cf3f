/*
 * Holds three optional text fields for a single info line and parcels them as three strings.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class InfoLine(
    val title: String?,
    val text: String?,
    val description: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // CREATOR reads the strings positionally, so this order of title, text and description
        // must match it.
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InfoLine> {
        override fun createFromParcel(parcel: Parcel): InfoLine {
            return InfoLine(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<InfoLine?> {
            return arrayOfNulls(size)
        }
    }
}
