/*
 * ButtonItem describes a named button with an optional key and active state, and it round-trips
 * through a Parcel. Each nullable non-string field gets an int presence flag before its value.
 * Reader and writer must keep the order name, key, active.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class ButtonItem(
    val name: String?,
    val key: ButtonKey?,
    val active: Boolean?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.let {
            if (it.readInt() == 0) null else ButtonKey.valueOf(it.readString()!!)
        },
        parcel.let {
            // A present Boolean is stored as 1 for true and 0 for false, so any non-zero value
            // reads as true.
            if (it.readInt() == 0) null else it.readInt() != 0
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(if (key == null) 0 else 1)
        key?.let { parcel.writeString(it.name) }
        parcel.writeInt(if (active == null) 0 else 1)
        active?.let { parcel.writeInt(if (it) 1 else 0) }
    }

    companion object CREATOR : Parcelable.Creator<ButtonItem> {
        override fun createFromParcel(source: Parcel) = ButtonItem(source)
        override fun newArray(size: Int) = arrayOfNulls<ButtonItem>(size)
    }

}
