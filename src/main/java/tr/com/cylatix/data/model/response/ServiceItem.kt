/*
 * Pairs a nullable name with a servicing flag. The parcel stores the flag as int 1 or 0, and
 * reading treats any nonzero int as true.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class ServiceItem(
    val name: String?,
    val servicing: Boolean
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeInt(if (servicing) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ServiceItem> {
        override fun createFromParcel(parcel: Parcel) = ServiceItem(parcel.readString(), parcel.readInt() != 0)

        override fun newArray(size: Int) = arrayOfNulls<ServiceItem>(size)
    }
}
