/*
 * Holds an account id, an optional list of QuestionItem and a type string, and parcels them in a
 * fixed order. A nullable list is written as a presence flag, then a count, then each item, and
 * CREATOR reads these back in the same sequence.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class EnrollReadResponse(
    val accountId: String?,
    val questions: List<QuestionItem>?,
    val saType: String?
) : BaseResponse(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountId)
        // Writes 0 for a null list, or 1 and the size; an empty list gives 1, 0 and reads back as
        // an empty list rather than null.
        if (questions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(questions.size)
            questions.forEach {
                // writeParcelable also stores the item's class name, which is why the reader
                // passes QuestionItem's class loader.
                parcel.writeParcelable(it, flags)
            }
        }
        parcel.writeString(saType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EnrollReadResponse> {
        override fun createFromParcel(parcel: Parcel): EnrollReadResponse {
            return EnrollReadResponse(
                accountId = parcel.readString(),
                questions = parcel.readInt().let {
                    if (it == 0) null else {
                        List(parcel.readInt()) {
                            // Throws if a stored item reads back as null, so the resulting list
                            // holds only non-null items.
                            parcel.readParcelable<QuestionItem>(QuestionItem::class.java.classLoader)!!
                        }
                    }
                },
                saType = parcel.readString()

            )
        }

        override fun newArray(size: Int): Array<EnrollReadResponse?> {
            return arrayOfNulls(size)
        }
    }
}
