/*
 * Click span for the agreement text: a tap opens WebActivity titled with the
 * subscription_agreement string and passes it the agreement value stored in AppPreferences.
 */
package tr.com.cylatix.util.decoration

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View
import tr.com.cylatix.R
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.web.WebActivity

class AgreementClickSpan(private val context: Context): ClickableSpan() {
    override fun onClick(widget: View) {
        val intent = WebActivity.newIntent(
            context, context.getString(R.string.subscription_agreement),
            AppPreferences.subscriptionAgreement
        )
        context.startActivity(intent)
    }
}
