/*
 * Shows the about-us text and an optional link. initViews wires the back button, shows progress,
 * asks AboutUsViewModel to load and then observes its aboutUs LiveData. onResponseReceived fills
 * the title, content and link views and then dismisses progress. A link tap opens a WebFragment
 * for that link's URL, while back finishes the host activity.
 */
package tr.com.cylatix.ui.help

import android.graphics.Paint
import android.view.View
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.response.AboutUsResponse
import tr.com.cylatix.data.model.response.LinkItem
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.ui.web.WebFragment
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextView

class AboutUsFragment : BaseFragment() {
    companion object {
        fun create(): AboutUsFragment {
            return AboutUsFragment()
        }
    }

    private val viewModel by lazy { getViewModel(AboutUsViewModel::class.java) }

    override fun getLayoutId() = R.layout.fragment_about_us

    override fun initViews(view: View) {
        requireView()
            .findViewById<CKImageView>(ResourceIds.aboutUsBackButton)
            .setOnClickListener { onBackClicked(it) }

        showProgress()
        viewModel.loadAboutUs()
        // Observing after loadAboutUs still receives the result, because LiveData delivers its
        // latest value to an observer once that observer becomes active.
        viewModel.aboutUs.observe(this, this::onResponseReceived)
    }

    private fun onBackClicked(view: View) {
        finishActivity()
    }

    private fun onResponseReceived(response: AboutUsResponse) {
        // Only the first entry of the map is shown as title and content
        val entry = response.valueMap.entries.firstOrNull()
        requireView()
            .findViewById<CKTextView>(ResourceIds.aboutUsTitle)
            .text = entry?.key
        requireView()
            .findViewById<CKTextView>(ResourceIds.aboutUsContent)
            .text = entry?.value

        // The == true test treats a null list the same as an empty one, and in both cases the link
        // view is left as the layout defines it.
        if (response.linkList?.isNotEmpty() == true) {
            val link = response.linkList?.get(0)
            requireView()
                .findViewById<CKTextView>(ResourceIds.aboutUsLink)
                .text = link?.text
            requireView()
                .findViewById<CKTextView>(ResourceIds.aboutUsLink)
                .paintFlags = Paint.UNDERLINE_TEXT_FLAG
            requireView()
                .findViewById<CKTextView>(ResourceIds.aboutUsLink)
                .setOnClickListener { onLinkClicked(link, it) }
        }
        dismissProgress()
    }

    private fun onLinkClicked(link: LinkItem?, view: View) {
        // The title is the fixed text "CK", and the URL is null when the captured link is null.
        addFragment(WebFragment.newInstance("CK", link?.url), true)
    }

}
