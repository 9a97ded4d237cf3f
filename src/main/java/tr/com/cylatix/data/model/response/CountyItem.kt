/*
 * Holds a county's name and id as non-null strings and parcels them as two strings; CityItem
 * writes these inline inside its own parcel.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class CountyItem(
    val name: String,
    private val id: String
) : Parcelable {

    /**
     * The !! reads rely on writeToParcel never writing null, which the non-null properties ensure.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(name)
        writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountyItem> {
        override fun createFromParcel(parcel: Parcel): CountyItem {
            return CountyItem(parcel)
        }

        override fun newArray(size: Int): Array<CountyItem?> {
            return arrayOfNulls(size)
        }
    }
}
