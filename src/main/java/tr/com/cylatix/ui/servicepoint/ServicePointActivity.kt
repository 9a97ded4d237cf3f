/*
 * Hosts a ServicePointFragment: onCreate places a new instance through replaceFragment, and
 * createIntent builds the explicit intent that starts this activity.
 */
package tr.com.cylatix.ui.servicepoint

import android.content.Context
import android.content.Intent
import android.os.Bundle
import tr.com.cylatix.ui.base.BaseActivity

class ServicePointActivity : BaseActivity() {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, ServicePointActivity::class.java)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replaceFragment(ServicePointFragment.newInstance())
    }

}
