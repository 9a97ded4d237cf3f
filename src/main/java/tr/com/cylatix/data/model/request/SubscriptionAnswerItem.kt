/*
 * Holds a question id, an answer and a reference value, and implements Parcelable so they can be
 * passed between Android components. writeToParcel writes the three strings in a fixed order, and
 * CREATOR reads them back in that same order.
 */
package tr.com.cylatix.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionAnswerItem(var questionId: String? = null, var answer: String? = null,
                                  private var referenceValue: String? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionId)
        parcel.writeString(answer)
        parcel.writeString(referenceValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionAnswerItem> = object : Parcelable.Creator<SubscriptionAnswerItem> {
            override fun createFromParcel(parcel: Parcel): SubscriptionAnswerItem {
                // Reads must follow the write order questionId, answer, referenceValue; changing
                // the order on either side silently swaps values between fields.
                return SubscriptionAnswerItem(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SubscriptionAnswerItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
