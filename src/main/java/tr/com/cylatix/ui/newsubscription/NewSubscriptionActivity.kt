/*
 * Hosts the new-subscription flow: onCreate plays a slide-up entry, shows InformationQueryFragment
 * first and sets the toolbar title, and finish plays the matching slide-down exit.
 */
package tr.com.cylatix.ui.newsubscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.ui.base.ToolbarActivity
import tr.com.cylatix.view.CKTextView

class NewSubscriptionActivity : ToolbarActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, NewSubscriptionActivity::class.java)
        }
    }

    override fun finish() {
        // The exit transition is set right after super.finish() so that it applies to this
        // closing.
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.push_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.no_anim)

        // onCreate runs again when the activity is recreated, and the first screen is then
        // replaced again.
        replaceFragment(InformationQueryFragment.createFragment())

        findViewById<CKTextView>(ResourceIds.toolbarTitle).text = getString(R.string.new_subscription)

    }
}
