package tr.com.cylatix.data.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TicketQuestionsResponse(
    val ticketQuestions: MutableList<TicketQuestionItem>
): Parcelable
