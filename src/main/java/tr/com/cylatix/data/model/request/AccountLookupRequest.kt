package tr.com.cylatix.data.model.request

/**
 * Holds one nullable account id, the same shape as AccountIdRequest.
 */
class AccountLookupRequest(private val accountId: String?)
