/*
 * Carries the dashboard's display state plus a message title and description, and writes them to a
 * Parcel in a fixed order that CREATOR reads back in the same order.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class Dashboard(
    val dashboardDisplayType: DashboardDisplayType?,
    val dashboardMessageTitle: String?,
    val dashboardMessageDescription: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0/1 presence flag comes first because the enum is stored by name, so a null type
        // writes only 0 and no string follows.
        if (dashboardDisplayType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Stores the constant's name, so BILL_EXIST is written as 1 and then "BILL_EXIST";
            // renaming a constant makes older parcels fail in valueOf.
            parcel.writeString(dashboardDisplayType.name)
        }

        parcel.writeString(dashboardMessageTitle)
        parcel.writeString(dashboardMessageDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Dashboard> {
        override fun createFromParcel(parcel: Parcel): Dashboard {
            // Arguments are evaluated left to right, so the flag and the optional name are
            // consumed before the title and the description, matching the write order.
            return Dashboard(
                parcel.readInt().let { if (it == 0) null else DashboardDisplayType.valueOf(parcel.readString()!!) },parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Dashboard?> {
            return arrayOfNulls(size)
        }
    }
}
