/*
 * Hosts the ticket screens: creation shows TicketListFragment, and newIntent builds the explicit
 * Intent that opens this activity.
 */
package tr.com.cylatix.ui.ticket

import android.content.Context
import android.content.Intent
import android.os.Bundle
import tr.com.cylatix.ui.base.BaseActivity

class TicketActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        replaceFragment(TicketListFragment.newInstance())
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, TicketActivity::class.java)
        }
    }
}
