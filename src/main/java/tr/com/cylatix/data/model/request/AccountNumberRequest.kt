package tr.com.cylatix.data.model.request

/**
 * Holds a single nullable field named accountId and nothing else.
 */
class AccountNumberRequest(private val accountId: String?)
