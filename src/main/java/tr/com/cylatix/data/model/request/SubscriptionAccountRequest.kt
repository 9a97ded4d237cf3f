package tr.com.cylatix.data.model.request

/**
 * Pairs a nullable account id with a nullable saId value.
 */
class SubscriptionAccountRequest(private val accountId: String?, private val saId: String?)
