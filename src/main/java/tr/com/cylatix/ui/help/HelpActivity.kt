/*
 * Hosts the help screen by adding a HelpFragment, with animations in both directions: opening
 * pulls the screen up from the bottom, and overriding finish lets every finish path push it out to
 * the bottom.
 */
package tr.com.cylatix.ui.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import tr.com.cylatix.R
import tr.com.cylatix.ui.base.BaseActivity

class HelpActivity: BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, HelpActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.no_anim)
        addFragment(HelpFragment.create())
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.push_out_to_bottom)
    }
}
