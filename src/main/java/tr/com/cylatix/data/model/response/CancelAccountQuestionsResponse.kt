/*
 * Holds an address, a full name and an optional list of QuestionItem, and round-trips them through
 * a Parcel. The question list is written as a presence flag, then its size, then each item through
 * writeParcelable.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class CancelAccountQuestionsResponse(
    val address: String?,
    val fullName: String,
    val questionList: List<QuestionItem>?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.let { p ->
            if (p.readInt() == 0) null else List(p.readInt()) {
                // readParcelable reads each item written by writeParcelable, which records the
                // class name before the data. The class loader given here is used to resolve that
                // class.
                p.readParcelable<QuestionItem>(CancelAccountQuestionsResponse::class.java.classLoader)
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(fullName)
        if (questionList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(questionList.size)
            questionList.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<CancelAccountQuestionsResponse> {
        override fun createFromParcel(source: Parcel) = CancelAccountQuestionsResponse(source)
        override fun newArray(size: Int) = arrayOfNulls<CancelAccountQuestionsResponse>(size)
    }
}
