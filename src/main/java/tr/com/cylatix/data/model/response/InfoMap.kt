/*
 * Holds a titled, keyed map of string pairs and copies it into and out of a Parcel. The parcel
 * layout is title, key, entry count, then each key followed by its value. The Parcel constructor
 * and writeToParcel must keep that same order, and LinkedHashMap keeps the entries in their
 * insertion order.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class InfoMap(
    val title: String?,
    val key: String?,
    val valueMap: LinkedHashMap<String, String?>
) : Parcelable {

    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readInt().let { size ->
            LinkedHashMap<String, String?>(size).also { map ->
                // keys are put exactly as the parcel returns them
                @Suppress("UNCHECKED_CAST")
                val entries = map as MutableMap<String?, String?>
                // Kotlin evaluates the index before the assigned value, so each key is read before
                // its value, matching the order writeToParcel writes them.
                for (i in 0 until size) entries[source.readString()] = source.readString()
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(key)
        writeInt(valueMap.size)
        valueMap.forEach {
            writeString(it.key)
            writeString(it.value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InfoMap> = object : Parcelable.Creator<InfoMap> {
            override fun createFromParcel(source: Parcel): InfoMap = InfoMap(source)
            override fun newArray(size: Int): Array<InfoMap?> = arrayOfNulls(size)
        }
    }
}
