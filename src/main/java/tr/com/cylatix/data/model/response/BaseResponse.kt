/*
 * Holds a nullable status, null by default, that outside code can read but only the class itself
 * can set.
 */
package tr.com.cylatix.data.model.response

open class BaseResponse {
    var status: ResponseStatus? = null
        private set

}
