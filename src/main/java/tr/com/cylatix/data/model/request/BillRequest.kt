package tr.com.cylatix.data.model.request

/**
 * Pairs a nullable account id with a nullable bill id.
 */
class BillRequest(private val accountId: String?, private val billId: String?)
