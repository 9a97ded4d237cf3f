package tr.com.cylatix.navigator

import tr.com.cylatix.util.navigator.transaction.NavigatorTransaction

/**
 * Provides the [NavigatorTransaction] to use for next operations.
 */
interface TransactionProvider {

    /**
     * @return Next [NavigatorTransaction]
     */
    fun getTransaction(): NavigatorTransaction
}
