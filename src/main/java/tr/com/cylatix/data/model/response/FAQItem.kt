/*
 * Holds an FAQ entry's title, a key and an ordered map of strings. It writes the two strings and
 * then the map as a count followed by key/value pairs, and CREATOR reads the same layout back.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class FAQItem(
    val title: String?,
    private val key: String?,
    val valueMap: LinkedHashMap<String, String>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(key)
        // Layout example: {"a":"1","b":"2"} becomes 2, "a", "1", "b", "2".
        parcel.writeInt(valueMap.size)
        valueMap.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FAQItem> {
        override fun createFromParcel(parcel: Parcel): FAQItem {
            return FAQItem(
                parcel.readString(),
                parcel.readString(),
                LinkedHashMap<String, String>().apply {
                    // Kotlin's mutableMapOf keeps insertion order and putAll copies in that order,
                    // so entries keep the order in which they were written.
                    this.putAll(
                        mutableMapOf<String, String>().apply {
                            repeat(parcel.readInt()) {
                                // Keys and values must be non-null strings to fit the map's type,
                                // so a null read here throws.
                                this[parcel.readString()!!] = parcel.readString()!!
                            }
                        }
                    )
                }
            )
        }

        override fun newArray(size: Int): Array<FAQItem?> {
            return arrayOfNulls(size)
        }
    }
}
