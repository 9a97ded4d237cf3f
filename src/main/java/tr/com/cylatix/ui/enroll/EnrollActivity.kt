/*
 * Hosts the enrollment flow: it slides up from the bottom when it opens, starts with the
 * account-read step, and slides back down when it closes.
 */
package tr.com.cylatix.ui.enroll

import android.content.Context
import android.content.Intent
import android.os.Bundle
import tr.com.cylatix.R
import tr.com.cylatix.ui.base.BaseActivity

class EnrollActivity : BaseActivity() {

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, EnrollActivity::class.java)
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish() so the push-out-to-bottom animation replaces the default
        // exit transition.
        overridePendingTransition(R.anim.no_anim, R.anim.push_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.no_anim)
        replaceFragment(EnrollReadFragment.newInstance())
    }
}
