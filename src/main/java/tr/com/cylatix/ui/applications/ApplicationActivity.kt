package tr.com.cylatix.ui.applications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import tr.com.cylatix.ui.base.BaseActivity

/**
 * Activity that displays user's applications. In addition, one can track
 * applications from this screen.
 */
class ApplicationActivity : BaseActivity() {

    // region ACTIVITY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new ApplicationFragment is created on every onCreate, whether or not a saved bundle is
        // present, and the whole screen lives in that fragment.
        replaceFragment(ApplicationFragment.newInstance())
    }

    // endregion

    companion object {

        /**
         * Uses to create the Intent needed to display this [ApplicationActivity] in
         * other activities.
         *
         * @param context The current context needed to create the intent.
         *
         * @return The [Intent] newly created
         */
        fun createIntent(context: Context): Intent =
            Intent(context, ApplicationActivity::class.java)
    }
}
