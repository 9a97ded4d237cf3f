/*
 * Toolbar screen for the password reset flow. It slides up when it opens and down when it
 * finishes, and passes an optional page extra to its fragment.
 */
package tr.com.cylatix.ui.forgotpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import tr.com.cylatix.R
import tr.com.cylatix.ui.base.ToolbarActivity
import tr.com.cylatix.view.CKTextView

class ForgotPasswordActivity : ToolbarActivity() {
    companion object {
        fun createIntent(context: Context, page: String? = null) =
            Intent(context, ForgotPasswordActivity::class.java)
                .putExtra("page", page)
    }

    /**
     * The animation override comes after super.finish() so that it applies to the closing
     * transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.push_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.no_anim)
        findViewById<CKTextView>(R.id.toolbar_title).text = getString(R.string.forgot_password_title)
        // Missing extras or a missing page key both give null.
        replaceFragment(ForgotPasswordFragment.newInstance(intent.extras?.getString("page")))
    }
}
