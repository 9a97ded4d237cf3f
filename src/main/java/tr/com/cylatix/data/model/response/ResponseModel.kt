/*
 * Wraps a payload of type T beside the inherited status. Equality, hash and string form use only
 * the payload, so two models that differ only in status compare equal.
 */
package tr.com.cylatix.data.model.response

class ResponseModel<T>: BaseResponse() {
    var response: T? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponseModel<*>) return false

        if (response != other.response) return false

        return true
    }

    override fun hashCode(): Int {
        return response?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ResponseModel(response=$response)"
    }
}
