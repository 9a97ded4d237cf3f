/*
 * Routes a finished payment to a success or failure fragment based on a boolean extra.
 * createIntent builds a Bundle holding the flag and an optional message, then attaches it to the
 * intent. KEY_ERROR_MESSAGE is public because PaymentFailFragment reuses it as its argument key.
 */
package tr.com.cylatix.ui.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import tr.com.cylatix.ui.base.BaseActivity

class PaymentSuccessActivity: BaseActivity() {

    companion object {
        private const val KEY_SUCCESS = "key.success"
        val KEY_ERROR_MESSAGE = "key.error.message"

        fun createIntent(context: Context, success: Boolean = false, errorMessage: String? = null): Intent {
            return Bundle().apply {
                putBoolean(KEY_SUCCESS, success)
                putString(KEY_ERROR_MESSAGE, errorMessage)
            }.run {
                Intent(context, PaymentSuccessActivity::class.java).apply {
                    putExtras(this@run)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.run {
            // A missing flag reads as false, so an intent without extras shows the failure screen
            // with no message.
            if (getBooleanExtra(KEY_SUCCESS, false)) {
                replaceFragment(PaymentSuccessFragment.newInstance())
            } else {
                replaceFragment(PaymentFailFragment.newInstance(getStringExtra(KEY_ERROR_MESSAGE)))
            }
        }
    }
}
