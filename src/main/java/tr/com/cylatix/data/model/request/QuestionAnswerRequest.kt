package tr.com.cylatix.data.model.request

/**
 * Holds one question id and its answer, both optional and null by default.
 */
class QuestionAnswerRequest(private val questionId: String? = null, private val answer: String? = null)
