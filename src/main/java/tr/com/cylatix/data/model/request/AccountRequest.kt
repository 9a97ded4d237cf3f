package tr.com.cylatix.data.model.request

/**
 * Holds one account id which, unlike the sibling holders, cannot be null.
 */
class AccountRequest(private val accountId: String)
