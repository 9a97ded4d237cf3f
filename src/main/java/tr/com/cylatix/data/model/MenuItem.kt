/*
 * Carries a menu entry's name, URL and icon string across Android parcels. writeToParcel and
 * CREATOR must use the same field order.
 */
package tr.com.cylatix.data.model

import android.os.Parcel
import android.os.Parcelable

data class MenuItem(
        val name: String,
        val url: String,
        val icon: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(url)
        writeString(icon)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuItem> = object : Parcelable.Creator<MenuItem> {
            // Each read asserts non-null, so a parcel holding a null string throws here.
            override fun createFromParcel(source: Parcel) = MenuItem(
                    name = source.readString()!!,
                    url = source.readString()!!,
                    icon = source.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<MenuItem>(size)
        }
    }
}
