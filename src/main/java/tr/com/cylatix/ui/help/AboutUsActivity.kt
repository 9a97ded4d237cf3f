/*
 * Hosts the about-us screen: createIntent builds an intent aimed at this class, and onCreate
 * passes a new AboutUsFragment to addFragment after the base setup.
 */
package tr.com.cylatix.ui.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import tr.com.cylatix.ui.base.BaseActivity

class AboutUsActivity: BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, AboutUsActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addFragment(AboutUsFragment.create())
    }

}
