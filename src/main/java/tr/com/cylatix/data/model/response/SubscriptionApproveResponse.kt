/*
 * Holds the reply to a subscription approval: a payment URL, a message, optional bottom buttons
 * and a tracking number. writeToParcel and createFromParcel share one field order. The button list
 * is encoded between message and trackingNo as a presence flag, a size and the items written by
 * ButtonItem.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionApproveResponse(
    val paymentUrl: String?,
    val message: String?,
    val bottomButtons: MutableList<ButtonItem>?,
    val trackingNo: String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(paymentUrl)
        dest.writeString(message)
        if (bottomButtons == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(bottomButtons.size)
            bottomButtons.forEach{
                it.writeToParcel(dest,flags)
            }
        }
        dest.writeString(trackingNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionApproveResponse> {
            override fun createFromParcel(parcel: Parcel): SubscriptionApproveResponse {
                val paymentUrl = parcel.readString()
                val message = parcel.readString()
                var bottomButtons: MutableList<ButtonItem>? = null
                val bottomButtonsHasValue = parcel.readInt()
                // A flag of 1 with count 2 yields a two-element list; a flag of 0 skips the count
                // entirely and leaves bottomButtons null.
                if (bottomButtonsHasValue != 0) {
                    val listCount = parcel.readInt()
                    bottomButtons = mutableListOf()
                    for (i in 0 until listCount) {
                        bottomButtons.add(ButtonItem.CREATOR.createFromParcel(parcel))
                    }
                }
                // Must come after the buttons to match writeToParcel, which writes trackingNo
                // last.
                val trackingNo = parcel.readString()
                return SubscriptionApproveResponse(paymentUrl,message,bottomButtons,trackingNo)
            }

            override fun newArray(size: Int): Array<SubscriptionApproveResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
