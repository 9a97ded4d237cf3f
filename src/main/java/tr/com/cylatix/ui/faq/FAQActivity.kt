/*
 * Screen that hosts the FAQ page. createIntent builds the intent that starts it, and onCreate puts
 * a new FAQFragment in as its content.
 */
package tr.com.cylatix.ui.faq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import tr.com.cylatix.ui.base.BaseActivity

class FAQActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(context, FAQActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replaceFragment(FAQFragment.newInstance())
    }
}
