/*
 * Bus event carrying the id of a selected account, possibly null.
 */
package tr.com.cylatix.util.rxbus

class AccountSelectedEvent(val accountId: String?)
