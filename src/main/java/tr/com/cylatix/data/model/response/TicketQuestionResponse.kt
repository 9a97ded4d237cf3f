/*
 * Wraps an optional list of TicketQuestionItem for parceling, using a null flag followed by a
 * count and the elements. Elements are written and read directly through TicketQuestionItem's
 * methods, with no class name stored. Anything written by the BaseResponse parent does not appear
 * in this encoding.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class TicketQuestionResponse(
    val questions: MutableList<TicketQuestionItem>?
): BaseResponse(), Parcelable {
    companion object CREATOR : Parcelable.Creator<TicketQuestionResponse> {
        override fun createFromParcel(parcel: Parcel): TicketQuestionResponse {
            val questions: MutableList<TicketQuestionItem>?
            if (parcel.readInt() == 0) {
                questions = null
            } else {
                val tmpQuestions = mutableListOf<TicketQuestionItem>()
                repeat(parcel.readInt()) {
                    // The element CREATOR is called directly, so every element comes back as a
                    // plain TicketQuestionItem.
                    tmpQuestions.add(TicketQuestionItem.CREATOR.createFromParcel(parcel))
                }
                questions = tmpQuestions
            }

            return TicketQuestionResponse(questions)
        }

        override fun newArray(size: Int): Array<TicketQuestionResponse?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // For example, a two-item list writes 1, 2, then one marker int per item; a null list
        // writes just 0.
        if (questions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(questions.size)
            questions.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }
}
