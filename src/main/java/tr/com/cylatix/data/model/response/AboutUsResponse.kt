/*
 * Carries a title, an ordered string map and an optional list of LinkItem entries, and flattens
 * them into an Android Parcel and back. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order: first the title, then the map size and its key/value pairs, then a
 * null flag for the link list, followed by its count and each LinkItem's own parcel data.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class AboutUsResponse(
    val title: String?,
    val valueMap: LinkedHashMap<String, String>,
    val linkList: List<LinkItem>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // The entry count goes first so the reader knows how many key/value pairs follow. The
        // reader rebuilds into a LinkedHashMap, so the entries come back in insertion order.
        parcel.writeInt(valueMap.size)
        for ((key, value) in valueMap) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
        // A leading 0 marks a null list and 1 a present one, so an empty list (flag 1, size 0)
        // stays distinct from null on reading.
        if (linkList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(linkList.size)
            linkList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AboutUsResponse> {
        override fun createFromParcel(parcel: Parcel): AboutUsResponse {
            val title = parcel.readString()
            val valueMapSize = parcel.readInt()
            val valueMap = LinkedHashMap<String, String>(valueMapSize)
            for (i in 0 until valueMapSize) {
                val key = parcel.readString()
                val value = parcel.readString()
                valueMap[key] = value
            }
            val aboutUsLinks = if (parcel.readInt() == 0) {
                null
            } else {
                val aboutUsLinksSize = parcel.readInt()
                val aboutUsLinks = ArrayList<LinkItem>(aboutUsLinksSize)
                for (i in 0 until aboutUsLinksSize) {
                    aboutUsLinks.add(LinkItem.CREATOR.createFromParcel(parcel))
                }
                aboutUsLinks
            }

            return AboutUsResponse(title, valueMap, aboutUsLinks)
        }

        override fun newArray(size: Int): Array<AboutUsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
