/*
 * Loads the payment URL from its arguments into a JavaScript-enabled WebView and watches
 * navigation for the outcome. PaymentWebViewClient copies each finished page's title into the
 * header. When a starting URL contains SUCCESS or FAILED, it stops loading, opens
 * PaymentSuccessActivity with the result and finishes the host activity. The close icon only
 * finishes the activity and posts no events.
 */
package tr.com.cylatix.ui.payment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.util.navigator.transaction.AnimationType
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextView
import java.net.URLDecoder

class PaymentWebFragment: BaseFragment() {

    private val animationType: AnimationType = AnimationType.IN_UP

    companion object {

        private const val KEY_PAYMENT_URL = "key.payment_url"

        fun newInstance(url: String?) = PaymentWebFragment().apply {
            arguments = Bundle().apply { 
                putString(KEY_PAYMENT_URL, url)
            }
        }

    }

    override fun getLayoutId() = R.layout.fragment_payment
    /**
     * This returns IN_UP, the fixed value held in animationType.
     */
    override fun getAnimationType() = animationType

    override fun initViews(view: View) {

        view.findViewById<CKImageView>(ResourceIds.closeButton).setOnClickListener(::onCloseClick)
        view.findViewById<WebView>(ResourceIds.paymentWebView).apply {
            webViewClient = PaymentWebViewClient()
            settings.javaScriptEnabled = true
            // The URL argument must be present, because a missing one throws here.
            loadUrl(arguments?.getString(KEY_PAYMENT_URL)!!)
        }

    }

    private fun onCloseClick(view: View) {
        finishActivity()
    }

    private inner class PaymentWebViewClient: WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // This goes through the fragment's own view, so the title update is skipped when that
            // view is gone.
            this@PaymentWebFragment.view?.findViewById<CKTextView>(ResourceIds.titleText)?.text = view?.title
        }

        // The payment result is read from the URL the page navigates to.
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // SUCCESS is checked first, so a URL containing both markers counts as a success.
            if (url?.contains("SUCCESS") == true) {
                view?.stopLoading()
                startActivity(PaymentSuccessActivity.createIntent(activity!!.baseContext, 
                    success = true))
                activity?.finish()
            } else if (url?.contains("FAILED") == true) {
                view?.stopLoading()
                val parts = url.split("errormessage=")
                // Underscores become spaces before decoding, so an encoded %5F still decodes to an
                // underscore. For example, "FAILED?errormessage=Card_declined%21" gives "Card
                // declined!". Any later query parameters stay in the text, and no marker gives
                // null.
                val errorMessage = if (parts.size > 1) URLDecoder.decode(parts[1].replace("_", " "),"UTF-8") else null
                startActivity(PaymentSuccessActivity.createIntent(activity!!.baseContext,
                        success = false, errorMessage = errorMessage))
                activity?.finish()
            }
        }
    }
}
