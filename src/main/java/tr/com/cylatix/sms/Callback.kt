/*
 * Receives the body text of each SMS that SmsReceiver passes through its filters.
 */
package tr.com.cylatix.sms

interface Callback<T> {

    fun onMessage(message: String)
}
