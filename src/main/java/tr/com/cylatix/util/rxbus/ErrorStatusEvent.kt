/*
 * Bus event with an optional error message; status defaults to null.
 */
package tr.com.cylatix.util.rxbus

import tr.com.cylatix.data.model.response.ResponseStatus

class ErrorStatusEvent(
    val errorMessage: String?,
    val status: ResponseStatus? = null)
