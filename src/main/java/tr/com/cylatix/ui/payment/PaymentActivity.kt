/*
 * Hosts the payment flow and picks the fragment to show from its launch intent. createIntent
 * writes a fragment selector and an optional payment URL into the extras, and onCreate reads them
 * back with the same keys. Entry and exit use matching slide-up and slide-down transitions.
 */
package tr.com.cylatix.ui.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import tr.com.cylatix.R
import tr.com.cylatix.ui.base.BaseActivity

class PaymentActivity: BaseActivity() {

    companion object {
        private const val KEY_PAYMENT_FRAGMENT = 1
        val KEY_FAST_PAYMENT_FRAGMENT = 2

        private const val KEY_FRAGMENT = "key.fragment"

        private const val KEY_PAYMENT_URL = "key.payment_url"

        fun createIntent(context: Context, fragmentKey: Int = KEY_PAYMENT_FRAGMENT, paymentUrl: String? = null): Intent =
            Intent(context, PaymentActivity::class.java)
                .apply { putExtras(Bundle().apply { 
                    putInt(KEY_FRAGMENT, fragmentKey)
                    putString(KEY_PAYMENT_URL, paymentUrl)
                }) }
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish so the exit slides down, mirroring the pull-up entrance set
        // in onCreate.
        overridePendingTransition(R.anim.no_anim, R.anim.push_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.no_anim)
        // A missing extra defaults to the web payment screen. Any other value, such as
        // KEY_FAST_PAYMENT_FRAGMENT, shows the fast payment screen.
        if (intent.getIntExtra(KEY_FRAGMENT, KEY_PAYMENT_FRAGMENT) == KEY_PAYMENT_FRAGMENT) {
            replaceFragment(PaymentWebFragment.newInstance(intent.getStringExtra(KEY_PAYMENT_URL)))
        } else {
            replaceFragment(FastPaymentFragment.newInstance())
        }
    }

}
