/*
 * Holds a link's text, type and url, and parcels them as three strings in that order.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class LinkItem(
    val text: String?,
    private val type: String?,
    val url: String
): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(text)
        writeString(type)
        writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkItem> = object : Parcelable.Creator<LinkItem> {
            // url is non-null, so the third string read is asserted with !!, and a null there
            // throws NullPointerException during unparceling.
            override fun createFromParcel(source: Parcel): LinkItem = LinkItem(
                source.readString(),
                source.readString(),
                source.readString()!!
            )

            override fun newArray(size: Int): Array<LinkItem?> = arrayOfNulls(size)
        }
    }
}
