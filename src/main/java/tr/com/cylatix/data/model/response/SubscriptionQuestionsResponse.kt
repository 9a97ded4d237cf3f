/*
 * Holds three optional lists and copies them into and out of an Android Parcel by hand.
 * writeToParcel and createFromParcel must handle the fields in the same order: questions,
 * approvalInfos, then approvalQuestion. Each field starts with a null flag and then a count.
 * QuestionItem elements go through writeParcelable, which also records their class. InfoMap
 * elements are written and read field by field through InfoMap's own writer and CREATOR.
 */
package tr.com.cylatix.data.model.response

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class SubscriptionQuestionsResponse(
    val questions: List<QuestionItem>?,
    val approvalInfos: MutableList<InfoMap>?,
    val approvalQuestion: List<QuestionItem>?
): Parcelable, Serializable {
    companion object CREATOR : Parcelable.Creator<SubscriptionQuestionsResponse> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): SubscriptionQuestionsResponse {
            // Class loader handed to readParcelable so it can load the QuestionItem class named in
            // the stream.
            val cl: ClassLoader? = SubscriptionQuestionsResponse::class.java.getClassLoader()
            // Each list is preceded by a flag: 0 for null, otherwise its size and items follow
            val questions: List<QuestionItem>?
            if (parcel.readInt() == 0) {
                questions = null
            } else {
                val tmpQuestions = mutableListOf<QuestionItem?>()
                // The count written by writeToParcel sets how many elements are read, so the
                // parcel stays in step for the next field.
                repeat(parcel.readInt()) {
                    tmpQuestions.add(parcel.readParcelable(cl))
                }
                // Unchecked cast: elements from readParcelable are typed as nullable and are not
                // checked here.
                questions = tmpQuestions as List<QuestionItem>
            }

            val approvalInfos: MutableList<InfoMap>?
            if (parcel.readInt() == 0) {
                approvalInfos = null
            } else {
                val tmpApprovalInfos = mutableListOf<InfoMap>()
                repeat(parcel.readInt()) {
                    // No class name is stored for InfoMap, so its CREATOR reads the fields in
                    // place, right after the count.
                    tmpApprovalInfos.add(InfoMap.CREATOR.createFromParcel(parcel))
                }
                approvalInfos = tmpApprovalInfos
            }

            val approvalQuestion: List<QuestionItem>?
            if (parcel.readInt() == 0) {
                approvalQuestion = null
            } else {
                val tmpApprovalQuestion = mutableListOf<QuestionItem?>()
                repeat(parcel.readInt()) {
                    tmpApprovalQuestion.add(parcel.readParcelable(cl))
                }
                approvalQuestion = tmpApprovalQuestion as List<QuestionItem>
            }

            return SubscriptionQuestionsResponse(questions, approvalInfos, approvalQuestion)
        }

        override fun newArray(size: Int): Array<SubscriptionQuestionsResponse?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents() = 0

    /**
     * Each list writes a 1 flag, its size, then its elements. A null list writes only 0, so an
     * empty list (1, 0) and null (0) come back as different values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (questions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(questions.size)
            questions.forEach {
                // writeParcelable stores the element's class name before its data, which lets
                // readParcelable rebuild the same subclass.
                out.writeParcelable(it, flags)
            }
        }
        if (approvalInfos == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(approvalInfos.size)
            approvalInfos.forEach {
                it.writeToParcel(out, flags)
            }
        }
        if (approvalQuestion == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(approvalQuestion.size)
            approvalQuestion.forEach {
                out.writeParcelable(it, flags)
            }
        }
    }
}
