package tr.com.cylatix.data.model.request

import java.util.LinkedHashMap

/**
 * Wraps a map from string keys to nullable answer values that keeps insertion order.
 */
class QuestionAnswerMapRequest(private val questionAnswer: LinkedHashMap<String, Any?>)
