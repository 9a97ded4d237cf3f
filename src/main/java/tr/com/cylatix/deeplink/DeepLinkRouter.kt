package tr.com.cylatix.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.ButtonKey
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.applications.ApplicationActivity
import tr.com.cylatix.ui.campaign.CampaignActivity
import tr.com.cylatix.ui.change_area.ChangeAreaActivity
import tr.com.cylatix.ui.forgotpassword.ForgotPasswordActivity
import tr.com.cylatix.ui.help.HelpActivity
import tr.com.cylatix.ui.main.MainActivity
import tr.com.cylatix.ui.newsubscription.NewSubscriptionActivity
import tr.com.cylatix.ui.payment.PaymentActivity
import tr.com.cylatix.ui.servicepoint.ServicePointActivity
import tr.com.cylatix.ui.ticket.TicketActivity
import tr.com.cylatix.ui.web.WebActivity
import tr.com.cylatix.util.feedback.AlertUtils

/**
 * Central router for all application deep links.
 *
 * Supports two inbound link formats:
 *  - HTTPS links              →  routed to [MainActivity]
 *  - App-scheme deep links    →  resolved by their host
 */
object DeepLinkRouter {

    // ── URI scheme / host definitions ────────────────────────────────────────

    /**
     * URI scheme for HTTPS deep links.
     */
    private const val DEEPLINK_WEB_SCHEME: String = "https"

    //region App-scheme host names
    private const val DEEPLINK_CHANGE_AREA = "changeArea"
    private const val DEEPLINK_CANCEL_SUBSCRIPTION = "cancel.subscription"
    private const val DEEPLINK_BILL_PAYMENT_HOST = "bill.payment"
    private const val DEEPLINK_HELP_CONTACT_HOST = "help.contact"
    private const val DEEPLINK_CONTACT_HOST = "contact"
    private const val DEEPLINK_TRANSPARENT_BILL_HOST = "transparent.bill"
    private const val DEEPLINK_NEW_SUBSCRIPTION_HOST = "new.subscription"
    private const val DEEPLINK_SERVICE_POINTS_HOST = "service.points"
    private const val DEEPLINK_CALL_CENTER_HOST = "call.center"
    private const val DEEPLINK_CKPLUS_HOST = "ckplus"
    //endregion

    // ── App-scheme host resolution ────────────────────────────────────────────

    /**
     * Maps the app-scheme [uri]'s host to the corresponding [Intent].
     *
     * @param context Application or activity context used to build the [Intent].
     * @param uri     The incoming deep-link URI whose host will be matched.
     * @return The resolved [Intent], or `null` if the host is absent or the link needs no screen.
     */
    private fun resolveHost(context: Context, uri: Uri): Intent? {
        val host = uri.host ?: return null
        // The host is trimmed but otherwise matched exactly, including case.
        return when (host.trim()) {
            DEEPLINK_CHANGE_AREA -> {
                val intent = Intent(context, ChangeAreaActivity::class.java)
                // Links into this screen always set fromSplash to false.
                intent.putExtra("fromSplash", false)
                intent
            }
            DEEPLINK_CANCEL_SUBSCRIPTION -> {
                MainActivity.createIntent(context, 1)
            }
            DEEPLINK_BILL_PAYMENT_HOST -> {
                PaymentActivity.createIntent(context, PaymentActivity.KEY_FAST_PAYMENT_FRAGMENT)
            }
            DEEPLINK_HELP_CONTACT_HOST -> {
                HelpActivity.createIntent(context)
            }
            DEEPLINK_TRANSPARENT_BILL_HOST -> {
                WebActivity.newIntent(
                    context,
                    context.getString(R.string.help_contact_transparent_invoice),
                    AppPreferences.transparentInvoice
                )
            }
            DEEPLINK_NEW_SUBSCRIPTION_HOST -> {
                // Resolving has side effects: when logged out, a dialog is shown here even if the
                // caller never starts an intent.
                if (AppPreferences.isLoggedIn()) {
                    NewSubscriptionActivity.createIntent(context)
                } else {
                    AlertUtils.createBaseAlertDialog(
                        context = context,
                        isCancelable = true,
                        description = context.resources
                            .getString(R.string.warn_login_to_continue)
                    ).show()
                    null
                }
            }
            DEEPLINK_SERVICE_POINTS_HOST -> {
                ServicePointActivity.createIntent(context)
            }
            DEEPLINK_CALL_CENTER_HOST -> {
                // The call-center link only shows the warning; there is no screen to open, so null
                // is returned.
                AlertUtils.showGsmWarning(context)
                null
            }
            DEEPLINK_CONTACT_HOST -> {
                // When logged out this returns null without any dialog, unlike the
                // new-subscription link.
                if (AppPreferences.isLoggedIn()) TicketActivity.newIntent(context)
                else null
            }
            DEEPLINK_CKPLUS_HOST -> {
                CampaignActivity.createIntent(context)
            }
            else -> {
                // An unknown host falls back to the help screen, so null comes only from the
                // absent host, logged-out or call-center cases.
                HelpActivity.createIntent(context)
            }
        }
    }

    // ── HTTPS deep-link intent creation ──────────────────────────────────────

    /**
     * Builds the [Intent] for an HTTPS link.
     *
     * Always routes to [MainActivity].
     *
     * @param context Application or activity context.
     * @param uri     The incoming HTTPS deep-link URI.
     * @return The [Intent] to launch.
     */
    private fun createHttpsIntent(context: Context, uri: Uri): Intent {
        // The uri is not read, so its path and query are not passed on to MainActivity.
        return Intent(context, MainActivity::class.java)
    }

    // ── Button action (predefined button taps) ────────────────────────────────

    /**
     * Launches the appropriate screen for a predefined [ButtonKey] tap.
     *
     * Keys not listed in the `when` block are silently ignored.
     *
     * @param context Context used to start the target Activity, or `null` as a no-op guard.
     * @param key     The [ButtonKey] identifying which button was tapped.
     */
    fun openButtonAction(context: Context?, key: ButtonKey?) {
        when (key) {
            ButtonKey.predefined_call_center -> {
                // The nullable context is passed straight through, so a null context is handled by
                // showGsmWarning.
                AlertUtils.showGsmWarning(context)
            }
            ButtonKey.predefined_service_point -> {
                // With a null context the safe call skips the whole call, so no intent is even
                // built. Inside the call, context is smart-cast to non-null.
                context?.startActivity(ServicePointActivity.createIntent(context))
            }
            ButtonKey.predefined_applications -> {
                context?.startActivity(ApplicationActivity.createIntent(context))
            }
            ButtonKey.predefined_forgotten_password -> {
                context?.startActivity(ForgotPasswordActivity.createIntent(context))
            }
            // Other ButtonKey values are ignored here.
            else -> Unit
        }
    }

    // ── Main entry point ──────────────────────────────────────────────────────

    /**
     * Resolves the given [uri] to an [Intent], or returns `null` if it cannot be handled.
     *
     * @param context Application or activity context used to build the [Intent].
     * @param uri     The incoming deep-link URI.
     * @return The resolved [Intent], or `null` if the URI has no valid host or scheme.
     */
    fun resolveDeepLink(context: Context, uri: Uri): Intent? {
        val host = uri.host
        val scheme = uri.scheme

        // A null or blank host or scheme returns null before any dispatch, so an HTTPS link
        // without a host never reaches MainActivity.
        if (host.isNullOrBlank() || scheme.isNullOrBlank()) return null

        // This is an exact string match, so any other scheme, including "http", is dispatched by
        // host instead.
        return if (scheme == DEEPLINK_WEB_SCHEME) {
            createHttpsIntent(context, uri)
        } else {
            resolveHost(context, uri)
        }
    }
}
