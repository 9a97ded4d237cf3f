/*
 * Keeps one SmsReceiver, built with the caller's callback, and registers it on the activity for
 * the SMS-received broadcast. Two flags make a repeated start or stop do nothing more.
 */
package tr.com.cylatix.sms

import android.Manifest
import android.content.IntentFilter
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import tr.com.cylatix.ui.base.BaseActivity

/**
 * Listens for incoming SMS through SmsReceiver between start and stop. RECEIVE_SMS is asked for
 * once, through the fragment, when it is not granted.
 */
class SmsVerifyCatcher(private val activity: BaseActivity, private val fragment: Fragment, callback: Callback<String>) {

    /**
     * The same receiver instance must be passed to both register and unregister, so it is created
     * only once, here.
     */
    private val smsReceiver = SmsReceiver().apply { setCallback(callback) }
    /**
     * This flag stops a second registration, and it stops unregisterReceiver from being called on
     * a receiver that is not registered, which Android rejects with IllegalArgumentException.
     */
    private var registered = false
    private var permissionAsked = false

    fun start() {
        // Registration below still goes ahead when the permission is missing or refused. The
        // request uses request code 0 and is made at most once per catcher.
        if (!permissionAsked && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            permissionAsked = true
            fragment.requestPermissions(arrayOf(Manifest.permission.RECEIVE_SMS), 0)
        }
        if (!registered) {
            activity.registerReceiver(smsReceiver, IntentFilter("android.provider.Telephony.SMS_RECEIVED"))
            registered = true
        }
    }

    fun stop() {
        if (registered) {
            activity.unregisterReceiver(smsReceiver)
            registered = false
        }
    }
}
