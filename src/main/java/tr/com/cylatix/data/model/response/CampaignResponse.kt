/*
 * CampaignResponse is the list of campaigns from a response, parcelled as a count followed by each
 * CampaignItem in order.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class CampaignResponse(val campaigns: List<CampaignItem>) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.run {
            // No presence flag is written, so the result is always a list, and a count of 0 yields
            // an empty one.
            mutableListOf<CampaignItem>().also { campaigns ->
                repeat(readInt()) {
                    campaigns.add(CampaignItem.CREATOR.createFromParcel(this))
                }
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeInt(campaigns.size)
        campaigns.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<CampaignResponse> {
        override fun createFromParcel(source: Parcel) = CampaignResponse(source)

        override fun newArray(size: Int) = arrayOfNulls<CampaignResponse>(size)
    }

}
