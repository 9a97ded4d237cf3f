/*
 * Shows one web page in a WebView under a title bar with a back button. newInstance stores the
 * title and URL in the arguments, and initViews reads them back, loads the page and shows a
 * progress indicator. PageClient dismisses that indicator once loading ends or fails, and on
 * success replaces the argument title with the page's own title.
 */
package tr.com.cylatix.ui.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextView

class WebFragment : BaseFragment() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews(view: View) {
        val arguments = arguments
        if (arguments != null) {
            val url = arguments.getString(KEY_URL)
            // A null or empty URL leaves the WebView unconfigured and unloaded, but the back
            // button and title are still set up below.
            if (url != null && url.length != 0) {
                val webView = requireView().findViewById<WebView>(ResourceIds.webView)
                webView.setWebViewClient(PageClient())
                webView.getSettings().setJavaScriptEnabled(true)
                val pageUrl = if (!url.startsWith("http")) "https://$url" else url
                showProgress()
                webView.loadUrl(pageUrl)
            }
        }
        requireView().findViewById<CKImageView>(ResourceIds.backButton).setOnClickListener(this::onBackClick)
        // The passed title shows until onPageFinished overwrites it with the document title.
        requireView().findViewById<CKTextView>(ResourceIds.titleText).text = arguments?.getString(KEY_TITLE)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_web
    }

    private fun onBackClick(view: View) {
        popFragment()
    }

    private inner class PageClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (view != null) {
                val title = view.title
                if (title != null) {
                    this@WebFragment.view?.findViewById<CKTextView>(ResourceIds.titleText)?.setText(title)
                }
            }
            // Runs whether or not a title was found, so the progress is closed even for pages
            // without one.
            dismissProgress()
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Both error callbacks also dismiss the progress, so a failed load does not leave it
            // showing.
            dismissProgress()
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            dismissProgress()
        }
    }

    companion object {
        private val KEY_TITLE = "key.title"
        private val KEY_URL = "key.url"

        fun newInstance(title: String, url: String?): WebFragment{
            val fragment = WebFragment()
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_URL, url)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
