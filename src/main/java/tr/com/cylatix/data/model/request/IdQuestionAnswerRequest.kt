/*
 * Pairs a nullable id with a question-answer map that keeps insertion order.
 */
package tr.com.cylatix.data.model.request

import java.util.LinkedHashMap

class IdQuestionAnswerRequest(private val id: String?, private val questionAnswer: LinkedHashMap<String, Any?>)
