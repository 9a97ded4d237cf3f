/*
 * BillInfo is a titled, keyed group of InfoLine entries that can travel in a Parcel. writeToParcel
 * writes the two strings, then the line count, then each line, and the Parcel constructor reads
 * them back in that order.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class BillInfo(
    val title: String?,
    val key: String?,
    val infoLines: List<InfoLine>,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(),
        parcel.run {
            // writeToParcel writes the size with no presence flag, so this list is never null, and
            // a count of 0 gives an empty list.
            mutableListOf<InfoLine>().also { infoLines ->
                repeat(readInt()) {
                    infoLines.add(InfoLine.CREATOR.createFromParcel(this))
                }
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(key)
        parcel.writeInt(infoLines.size)
        infoLines.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BillInfo> {
            override fun createFromParcel(source: Parcel) = BillInfo(source)
            override fun newArray(size: Int) = arrayOfNulls<BillInfo>(size)
        }
    }
}
