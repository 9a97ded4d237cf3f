package tr.com.cylatix.data.model.request

/**
 * Holds a single nullable account id and exposes no accessors.
 */
class AccountIdRequest(private val accountId: String?)
