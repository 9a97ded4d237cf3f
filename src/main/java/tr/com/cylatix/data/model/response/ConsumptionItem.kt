/*
 * Holds one billing-period consumption record as eight nullable strings and parcels them flat with
 * no markers, since writeString already handles null. The Parcel constructor reads the strings by
 * position, so its argument order must match the eight writes in writeToParcel exactly. Swapping
 * two writes would silently swap those fields on the read side.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class ConsumptionItem(
    private val id: String?,
    val billDate: String?,
    private val firstReadDate: String?,
    private val lastReadDate: String?,
    private val numberOfDays: String?,
    val amount: String?,
    val displayDate: String?,
    private val monthlyAverage: String?
) : Parcelable {

    /**
     * Each readString fills the next constructor parameter in turn, matching the write order
     * below.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(billDate)
        writeString(firstReadDate)
        writeString(lastReadDate)
        writeString(numberOfDays)
        writeString(amount)
        writeString(displayDate)
        writeString(monthlyAverage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConsumptionItem> {
        override fun createFromParcel(parcel: Parcel): ConsumptionItem {
            return ConsumptionItem(parcel)
        }

        override fun newArray(size: Int): Array<ConsumptionItem?> {
            return arrayOfNulls(size)
        }
    }
}
