/*
 * Parcelable wrapper around a non-null list of ticket questions, encoded as a count followed by
 * each item's own data.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TicketQuestionsResponse(
    val ticketQuestions: MutableList<TicketQuestionItem>
): Parcelable {
    // Written by hand: the parcelize compiler plugin is not part of this build
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // There is no null flag because the list cannot be null, so an empty list is written as a
        // single 0.
        out.writeInt(ticketQuestions.size)
        ticketQuestions.forEach { it.writeToParcel(out, flags) }
    }

    companion object CREATOR : Parcelable.Creator<TicketQuestionsResponse> {
        override fun createFromParcel(parcel: Parcel) = TicketQuestionsResponse(
            MutableList(parcel.readInt()) { TicketQuestionItem.CREATOR.createFromParcel(parcel) })

        override fun newArray(size: Int) = arrayOfNulls<TicketQuestionsResponse>(size)
    }
}
