/*
 * Hosts the account-cancellation screen. createIntent puts an optional account id into the launch
 * intent, and onCreate passes it on to a CancelAccountFragment. Opening slides the screen up from
 * the bottom, and finishing slides it back down.
 */
package tr.com.cylatix.ui.cancelaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import tr.com.cylatix.R
import tr.com.cylatix.ui.base.BaseActivity

class CancelAccountActivity : BaseActivity() {

    override fun finish() {
        // Runs after super.finish() so this exit animation replaces the default one. The screen
        // pushes out to the bottom while the one below stays still.
        super.finish()
        overridePendingTransition(R.anim.no_anim,R.anim.push_out_to_bottom)
    }

    companion object {
        private val KEY_ACCOUNT_ID ="key.account.id"

        fun createIntent(context: Context, accountId: String?): Intent {
            val intent = Intent(context, CancelAccountActivity::class.java)
            val extras = Bundle()
            extras.putString(KEY_ACCOUNT_ID, accountId)
            intent.putExtras(extras)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.pull_up_from_bottom,R.anim.no_anim)
        // The account id extra is handed on as given; the fragment sends it with its requests.
        replaceFragment(CancelAccountFragment.newInstance(intent.getStringExtra(KEY_ACCOUNT_ID)))
    }
}
