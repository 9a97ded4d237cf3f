/*
 * Help menu whose rows each lead somewhere else. FAQ, tickets, service points, applications and
 * about-us start their own activities, the transparent-invoice row opens a WebFragment in the
 * host, the GSM row shows a warning alert, and back finishes the activity. initViews first hides
 * the application and ticket rows for users who are not signed in, then attaches every click
 * listener.
 */
package tr.com.cylatix.ui.help

import android.view.View
import android.widget.RelativeLayout
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.applications.ApplicationActivity
import tr.com.cylatix.ui.base.BaseActivity
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.ui.faq.FAQActivity
import tr.com.cylatix.ui.servicepoint.ServicePointActivity
import tr.com.cylatix.ui.ticket.TicketActivity
import tr.com.cylatix.ui.web.WebFragment
import tr.com.cylatix.util.feedback.AlertUtils
import tr.com.cylatix.view.CKImageView

class HelpFragment: BaseFragment() {

    companion object {
        fun create(): HelpFragment {
            return HelpFragment()
        }
    }

    override fun getLayoutId() = R.layout.fragment_help

    override fun initViews(view: View) {
        // Applications and tickets are hidden for users who are not signed in
        if (!AppPreferences.isLoggedIn()) {
            // Visibility is decided only here, so signing in or out while this view exists does
            // not change it. A row set to GONE receives no clicks, so its listener below never
            // fires.
            requireView().findViewById<RelativeLayout>(ResourceIds.helpApplicationsRow).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(ResourceIds.helpTicketRow).visibility = View.GONE
        }

        requireView()
            .findViewById<CKImageView>(ResourceIds.helpBackButton)
            .setOnClickListener { onBackClicked(it) }
        requireView()
            .findViewById<RelativeLayout>(ResourceIds.helpAboutUsRow)
            .setOnClickListener { onAboutUsClicked(it) }
        requireView()
            .findViewById<RelativeLayout>(ResourceIds.helpServicePointRow)
            .setOnClickListener { onServicePointClicked(it) }
        requireView()
            .findViewById<RelativeLayout>(ResourceIds.helpApplicationsRow)
            .setOnClickListener { onApplicationClicked(it) }
        requireView()
            .findViewById<RelativeLayout>(ResourceIds.helpFaqRow)
            .setOnClickListener { onFaqClicked(it) }
        requireView()
            .findViewById<RelativeLayout>(ResourceIds.helpTransparentInvoiceRow)
            .setOnClickListener { onTransparentInvoiceClicked(it) }
        requireView()
            .findViewById<RelativeLayout>(ResourceIds.helpTicketRow)
            .setOnClickListener { onTicketClicked(it) }
        requireView()
            .findViewById<RelativeLayout>(ResourceIds.helpGsmWarningRow)
            .setOnClickListener { onAlertClicked(it) }

    }

    private fun onFaqClicked(view: View) {
        // activity!! throws if the fragment is not attached when the row is tapped, and the same
        // holds for the other activity!! and context!! calls below.
        startActivity(FAQActivity.createIntent(activity!!))
    }

    /**
     * The as? cast makes this do nothing when the host is not a BaseActivity. The title comes from
     * a string resource, and the second argument is the stored transparent-invoice URL.
     */
    private fun onTransparentInvoiceClicked(view: View) {
        (activity as? BaseActivity)?.addFragment(
            WebFragment.newInstance(
                getString(R.string.help_contact_transparent_invoice),
                AppPreferences.transparentInvoice
            ),
            true
        )
    }

    private fun onTicketClicked(view: View) {
        startActivity(TicketActivity.newIntent(activity!!))
    }

    private fun onAlertClicked(view: View) {
        // Shows the warning using the fragment's context, and nothing else happens on this tap.
        AlertUtils.showGsmWarning(context!!)
    }

    private fun onBackClicked(view: View) {
        finishActivity()
    }

    private fun onAboutUsClicked(view: View) {
        // About-us opens as a separate activity, unlike the transparent invoice, which is added as
        // a fragment to this same host.
        startActivity(AboutUsActivity.createIntent(activity!!))
    }

    private fun onServicePointClicked(view: View) {
        startActivity(ServicePointActivity.createIntent(activity!!))
    }

    private fun onApplicationClicked(view: View) {
        startActivity(ApplicationActivity.createIntent(activity!!))
    }
}
