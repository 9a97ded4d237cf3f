package tr.com.cylatix.data.model.request

/**
 * Holds a nullable account id, a nullable type value and a required list of answer items.
 */
class SubscriptionTypeAnswerRequest(private val accountId: String?, private val saType: String?,
                                    private val answers: List<SubscriptionAnswerItem>)
