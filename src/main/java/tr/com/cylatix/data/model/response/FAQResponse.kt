/*
 * Wraps the FAQ item list and writes it as a count followed by each item's fields inline.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class FAQResponse(
    val faq: List<FAQItem>
) : BaseResponse(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(faq.size)
        faq.forEach {
            // Items are written without class names, so the reader must call FAQItem.CREATOR
            // directly; switching this to writeParcelable would need the read side changed to
            // match.
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FAQResponse> {
        override fun createFromParcel(parcel: Parcel): FAQResponse {
            return FAQResponse(
                faq = mutableListOf<FAQItem>().apply {
                    repeat(parcel.readInt()) {
                        this.add(FAQItem.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<FAQResponse?> {
            return arrayOfNulls(size)
        }
    }
}
