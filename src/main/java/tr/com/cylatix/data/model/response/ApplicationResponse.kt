/*
 * Wraps an optional list of ApplicationItem and parcels it as a 0/1 presence flag, then a count,
 * then each item as written by ApplicationItem itself.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class ApplicationResponse(
    val applications: List<ApplicationItem>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only 0, while an empty list writes 1 then 0, so both states come back
        // as they went in.
        if (applications == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(applications.size)
            applications.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ApplicationResponse> {
        override fun createFromParcel(parcel: Parcel): ApplicationResponse {
            val applications = if (parcel.readInt() == 0) {
                null
            } else {
                val applicationsSize = parcel.readInt()
                val applications = ArrayList<ApplicationItem>(applicationsSize)
                // Each call to ApplicationItem.createFromParcel moves the parcel past one item, so
                // the items are rebuilt in their original order.
                for (i in 0 until applicationsSize) {
                    applications.add(ApplicationItem.createFromParcel(parcel))
                }
                applications
            }

            return ApplicationResponse(applications)
        }

        override fun newArray(size: Int): Array<ApplicationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
