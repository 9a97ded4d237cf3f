/*
 * CampaignItem is one campaign entry with an image, texts, an active state and an optional FAQ
 * item, and it round-trips through a Parcel. Fields are written and read as four strings, then
 * active, then the FAQ item. Each nullable non-string field is led by a 0 or 1 presence flag.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class CampaignItem(
    val id: String?,
    val imageUrl: String?,
    val title: String?,
    val description: String,
    val active: Boolean?,
    val faqInfoMap: FAQItem?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.let {
            if (it.readInt() == 0) null else it.readInt() != 0
        },
        parcel.let { p ->
            if (p.readInt() == 0) null else FAQItem.CREATOR.createFromParcel(p)
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(this.id)
        parcel.writeString(this.imageUrl)
        parcel.writeString(this.title)
        parcel.writeString(this.description)

        if (this.active == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (active) 1 else 0)
        }

        if (this.faqInfoMap == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            this.faqInfoMap.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CampaignItem> {
        override fun createFromParcel(source: Parcel) = CampaignItem(source)
        override fun newArray(size: Int) = arrayOfNulls<CampaignItem>(size)
    }
}
