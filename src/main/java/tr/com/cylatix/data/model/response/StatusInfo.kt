/*
 * Holds a label, a value and a nullable active flag, and parcels them as two strings followed by
 * the flag.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class StatusInfo(
    val label: String?,
    val value: String?,
    val active: Boolean?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeString(value)
        // The nullable Boolean takes one int for presence and, if present, one for its value: null
        // writes 0, true writes 1, 1 and false writes 1, 0, which the when in createFromParcel
        // mirrors.
        if (active == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (active) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<StatusInfo> = object : Parcelable.Creator<StatusInfo> {
            override fun createFromParcel(parcel: Parcel) =
                StatusInfo(parcel.readString(),parcel.readString(),when(parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt() != 0
                })

            override fun newArray(size: Int) = arrayOfNulls<StatusInfo>(size)
        }
    }
}
