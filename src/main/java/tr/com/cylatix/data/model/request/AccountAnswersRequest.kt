/*
 * Holds a nullable account id with its nullable list of subscription answer items.
 */
package tr.com.cylatix.data.model.request

class AccountAnswersRequest(private val accountId: String?, private val answers: List<SubscriptionAnswerItem>?)
