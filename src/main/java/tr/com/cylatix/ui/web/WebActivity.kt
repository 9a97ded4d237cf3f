/*
 * Full-screen host for WebFragment: the title and URL stored in the Intent by newIntent are read
 * back in onCreate and handed to WebFragment.newInstance. Opening slides the screen up from the
 * bottom, and finish slides it back down.
 */
package tr.com.cylatix.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import tr.com.cylatix.R
import tr.com.cylatix.ui.base.BaseActivity

class WebActivity : BaseActivity() {

    override fun finish() {
        super.finish()
        // Called after super.finish so that this exit animation replaces the default one for the
        // closing transition.
        overridePendingTransition(R.anim.no_anim, R.anim.push_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent != null) {
            val title = intent.getStringExtra(KEY_TITLE)
            replaceFragment(WebFragment.newInstance(title!!, intent.getStringExtra(KEY_URL)))
        }
        overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.no_anim)
    }

    companion object {
        private val KEY_TITLE = "key.title"
        private val KEY_URL = "key.url"

        fun newIntent(context: Context, title: String?, url: String?): Intent {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_URL, url)
            return intent
        }
    }
}
