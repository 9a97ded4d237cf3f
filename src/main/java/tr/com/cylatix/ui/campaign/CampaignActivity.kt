/*
 * Hosts the campaign screens, sliding in from the bottom, starting on the campaign list and
 * sliding back down when finished; callers launch it with the companion's intent.
 */
package tr.com.cylatix.ui.campaign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import tr.com.cylatix.R
import tr.com.cylatix.ui.base.BaseActivity

class CampaignActivity : BaseActivity() {

    override fun finish() {
        super.finish()
        // Set after super.finish so this pair replaces the default closing animation.
        overridePendingTransition(R.anim.no_anim, R.anim.push_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.no_anim)

        replaceFragment(CampaignListFragment.newInstance())
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, CampaignActivity::class.java)
    }

}
