/*
 * Holds the message, numeric code, token and action buttons that come with a response, all with
 * private setters. Equality compares all four fields, and hashCode folds them with the factor 31,
 * counting a null as 0.
 */
package tr.com.cylatix.data.model.response

class ResponseStatus {
    var message: String? = null
        private set
    var code: Int = 0
        private set
    var token: String? = null
        private set
    var actionButtons: List<ButtonItem>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponseStatus) return false

        if (message != other.message) return false
        if (code != other.code) return false
        if (token != other.token) return false
        if (actionButtons != other.actionButtons) return false

        return true
    }

    /**
     * Example: with message, token and buttons null and code 5, result goes 0, then 5, then 155,
     * then 4805.
     */
    override fun hashCode(): Int {
        var result = message?.hashCode() ?: 0
        result = 31 * result + code
        result = 31 * result + (token?.hashCode() ?: 0)
        result = 31 * result + (actionButtons?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ResponseStatus(message=$message, code=$code, token=$token, actionButtons=$actionButtons)"
    }
}
