/*
 * Handles SMS broadcasts by decoding each PDU into an SmsMessage and dropping messages whose
 * sender or body fails the optional filters. It then hands each surviving body to the callback.
 * The setters store the filters and callback on this instance, and onReceive reads them there. An
 * exception logs and skips the remaining PDUs.
 */
package tr.com.cylatix.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telephony.SmsMessage
import android.util.Log

class SmsReceiver : BroadcastReceiver() {

    private var callback: Callback<String>? = null
    private var filter: String? = null
    private var phoneNumberFilter: String? = null

    override fun onReceive(context: Context, intent: Intent) {
        val smsBundle = intent.extras ?: return
        try {
            // Each element of the pdus extra is one raw PDU, and each is decoded and filtered on
            // its own.
            val pdus = smsBundle.get("pdus") as Array<Any>
            for (i in pdus.indices) {
                val smsMessage = createSmsMessage(pdus[i], smsBundle)
                val number = smsMessage.displayOriginatingAddress
                // When a number filter is set, the sender must equal it exactly as a string; null
                // disables the check.
                if (phoneNumberFilter != null && number != phoneNumberFilter) {
                    continue
                }
                var message = smsMessage.displayMessageBody
                // The body filter is a regex matched anywhere in the body, so the pattern \d{6}
                // passes the body "Code 123456".
                if (filter != null && !Regex(filter!!).containsMatchIn(message)) {
                    continue
                }
                if (callback != null) {
                    callback!!.onMessage(message)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message, e)
        }

    }

    private fun createSmsMessage(pdu: Any, smsBundle: Bundle): SmsMessage {
        var smsMessage: SmsMessage
        // From API 23 the bundle's format extra goes to the decoder, while older versions use the
        // one-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val format = smsBundle.getString("format")
            smsMessage = SmsMessage.createFromPdu(pdu as ByteArray, format)
        } else {
            smsMessage = SmsMessage.createFromPdu(pdu as ByteArray)
        }
        return smsMessage
    }

    fun setCallback(callback: Callback<String>) {
        this.callback = callback
    }

    fun setFilter(filter: String?) {
        this.filter = filter
    }

    fun setPhoneNumberFilter(phoneNumberFilter: String?) {
        this.phoneNumberFilter = phoneNumberFilter
    }

    companion object {

        private val TAG = "SmsReceiver"
    }
}
