/*
 * Holds a city with its id and an optional list of counties, and parcels the whole tree by writing
 * each CountyItem inline after a presence flag and a count. toString returns only the name, so
 * string conversion shows just the city name.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class CityItem(
    val name: String,
    private val id: String,
    val counties: List<CountyItem>?
) : Parcelable {

    override fun toString(): String = name

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else ArrayList<CountyItem>().apply {
            // After a nonzero flag, this count tells how many CountyItem records follow inline in
            // this same parcel.
            val len = parcel.readInt()
            for (i in 0 until len) {
                add(CountyItem.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // The constructor reads these two strings with !!, which holds because name and id are
        // non-null.
        writeString(name)
        writeString(id)
        if (counties == null) writeInt(0) else {
            writeInt(1)
            writeInt(counties.size)
            counties.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CityItem> {
        override fun createFromParcel(parcel: Parcel): CityItem {
            return CityItem(parcel)
        }

        override fun newArray(size: Int): Array<CityItem?> {
            return arrayOfNulls(size)
        }
    }
}
