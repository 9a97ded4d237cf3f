/*
 * Holds a premise id, a phone number and a list of answer items, and flattens them into a Parcel:
 * the two strings, then the list size, then each item through its own writeToParcel. CREATOR
 * reverses this by reading the size first and then rebuilding exactly that many items, so both
 * sides depend on the same order.
 */
package tr.com.cylatix.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionAnswerRequest(
    private var premiseId: String?, private var phoneNumber: String?,
    private val answers: List<SubscriptionAnswerItem>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(premiseId)
        parcel.writeString(phoneNumber)
        // The count comes first so the reader knows how many items follow; for example, a size of
        // 2 means two items of three strings each come next.
        parcel.writeInt(answers.size)
        answers.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionAnswerRequest> = object : Parcelable.Creator<SubscriptionAnswerRequest> {
            override fun createFromParcel(parcel: Parcel): SubscriptionAnswerRequest {
                val premiseId = parcel.readString()
                val phoneNumber = parcel.readString()
                val size = parcel.readInt()
                val answers = ArrayList<SubscriptionAnswerItem>(size).apply {
                    for (i in 0 until size) {
                        add(SubscriptionAnswerItem.CREATOR.createFromParcel(parcel))
                    }
                }
                return SubscriptionAnswerRequest(premiseId, phoneNumber, answers)
            }

            override fun newArray(size: Int): Array<SubscriptionAnswerRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
