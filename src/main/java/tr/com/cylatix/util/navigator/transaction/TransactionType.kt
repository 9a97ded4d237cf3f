/*
 * Enumerates the two transaction kinds the navigator can use.
 */
package tr.com.cylatix.util.navigator.transaction

enum class TransactionType {
    SHOW_HIDE,
    ATTACH_DETACH
}
