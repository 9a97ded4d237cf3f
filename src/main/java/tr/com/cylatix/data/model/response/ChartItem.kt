/*
 * Describes one chart: its optional kind, key, title and rows of string cells, and flattens it
 * into a Parcel and back. writeToParcel and the Parcel constructor must keep the same field order
 * and the same 0/1 null markers, or every later read shifts.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class ChartItem(
    val type: ChartType?,
    private val key: String?,
    val title: String?,
    val chartData: List<List<String>>?
) : Parcelable {

    // Inner lists are read as written; a null inner list is kept as is.
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else ChartType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else ArrayList<List<String>?>().apply {
            // This is the count written by writeToParcel; for chartData [[a,b],[c]] the stream
            // holds 1, 2, then each inner list in turn.
            val len = parcel.readInt()
            for (i in 0 until len) {
                add(parcel.createStringArrayList())
            }
        } as List<List<String>>
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // The type is stored by its enum name, and ChartType.valueOf on the read side throws for a
        // name with no matching constant.
        if (type == null) writeInt(0) else {
            writeInt(1)
            writeString(type.name)
        }
        writeString(key)
        writeString(title)
        if (chartData == null) writeInt(0) else {
            writeInt(1)
            writeInt(chartData.size)
            chartData.forEach { writeStringList(it) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChartItem> {
        override fun createFromParcel(parcel: Parcel): ChartItem {
            return ChartItem(parcel)
        }

        override fun newArray(size: Int): Array<ChartItem?> {
            return arrayOfNulls(size)
        }
    }
}
