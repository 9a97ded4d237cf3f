/*
 * Builds the FAQ screen from a server response as collapsible sections of HTML text with custom
 * link handling. initViews shows a progress indicator and asks FAQViewModel to load. Each faq
 * emission then goes through onFaqLoaded, which inflates one header per item with one row per
 * key/value pair and then hides the indicator. Headers and rows toggle their own visibility on
 * click. Links inside answer HTML are replaced with LinkSpan, so taps go to the in-app web page or
 * the deep-link router instead of the default URLSpan handling.
 */
package tr.com.cylatix.ui.faq

import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.FAQItem
import tr.com.cylatix.data.model.response.FAQResponse
import tr.com.cylatix.deeplink.DeepLinkRouter
import tr.com.cylatix.ui.base.BaseActivity
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.ui.web.WebFragment
import tr.com.cylatix.view.CKImageView

class FAQFragment : BaseFragment() {
    /**
     * Created lazily on first access, which happens in initViews once the fragment has a view.
     */
    private val viewModel by lazy { getViewModel(FAQViewModel::class.java) }

    // Opens http links in the in-app web page, anything else as a deep link.
    private class LinkSpan(private val span: URLSpan, private val fragment: FAQFragment) : ClickableSpan() {
        override fun onClick(view: View) {
            // The prefix test also matches https URLs. Other schemes go to DeepLinkRouter, and
            // when it returns no intent the tap does nothing.
            if (span.url.startsWith("http")){
                fragment.addFragment(WebFragment.newInstance("Acme", span.url), true)
            } else {
                val intent = DeepLinkRouter.resolveDeepLink(
                    fragment.activity as BaseActivity,
                    Uri.parse(span.url)
                )
                if (intent != null) {
                    fragment.startActivity(intent)
                }
            }
        }
    }

    /**
     * Puts a LinkSpan over exactly the same range with the same flags, then removes the URLSpan so
     * that only LinkSpan answers a tap on that text.
     */
    private fun replaceLinkSpan(builder: SpannableStringBuilder, span: URLSpan) {
        val start = builder.getSpanStart(span)
        val end = builder.getSpanEnd(span)
        val flags = builder.getSpanFlags(span)
        builder.setSpan(LinkSpan(span, this), start, end, flags)
        builder.removeSpan(span)
    }

    private fun setHtmlWithLinks(textView: TextView, html: String) {
        // Html.fromHtml turns anchor tags into URLSpans. The result is copied into a mutable
        // SpannableStringBuilder so those spans can be swapped.
        val text: Spanned = Html.fromHtml(html)
        val builder = SpannableStringBuilder(text)
        // The spans are collected into an array before the loop, so replacing them does not
        // disturb the iteration.
        val spans = builder.getSpans(0, text.length, URLSpan::class.java)
        for (span in spans) {
            replaceLinkSpan(builder, span)
        }
        textView.text = builder
        // Without LinkMovementMethod the TextView would not pass taps on to the clickable spans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun addFaqItems(faqItems: List<FAQItem>) {
        val inflater = LayoutInflater.from(activity)
        for (faqItem in faqItems) {
            // Inflated with no parent. The header is attached to ll_container_faq only after all
            // its rows are added.
            val viewFaqHeader = inflater.inflate(R.layout.view_detail_header, null, false) as LinearLayout
            viewFaqHeader.findViewById<ImageView>(R.id.iv_detail_icon).visibility = View.GONE
            val rl = viewFaqHeader.findViewById<RelativeLayout>(R.id.rl_detail_header)
            val headerLl = viewFaqHeader.findViewById<LinearLayout>(R.id.ll_detail_container)
            val headerIcon = viewFaqHeader.findViewById<ImageView>(R.id.iv_detail_plus)
            val headerText = viewFaqHeader.findViewById<TextView>(R.id.iv_detail_title)
            faqItem.title?.let { headerText.text = Html.fromHtml(it) }
            // Clicking the header row toggles the container that holds this item's detail rows.
            rl.setOnClickListener { toggleDetailRows(headerLl, headerIcon, it) }
            for (entry in faqItem.valueMap) {
                val faqDetailItem = inflater.inflate(R.layout.item_detail_row, null, false) as LinearLayout
                val detailIcon = faqDetailItem.findViewById<ImageView>(R.id.iv_detail_arrow)
                val detailKey = faqDetailItem.findViewById<TextView>(R.id.tv_detail_key)
                val detailText = faqDetailItem.findViewById<TextView>(R.id.tv_detail_description)
                detailKey.text = Html.fromHtml(entry.key)
                setHtmlWithLinks(detailText, entry.value)
                // Every value is run through link processing, blank ones included. Only a
                // non-blank value gets the arrow and a click handler on its key, so a blank entry
                // shows just the key.
                if (!entry.value.isNullOrBlank()) {
                    detailIcon.visibility = View.VISIBLE
                    detailIcon.setBackgroundResource(R.drawable.ic_next_grey)
                    detailKey.setOnClickListener { toggleDetailText(detailText, detailIcon, it) }
                }
                headerLl.addView(faqDetailItem)
            }
            // The container is looked up again for each item.
            requireView().findViewById<LinearLayout>(R.id.ll_container_faq).addView(viewFaqHeader)
        }
    }

    /**
     * Any state other than VISIBLE counts as collapsed. The click therefore expands the rows and
     * shows the minus icon, and otherwise hides them and shows the plus icon.
     */
    private fun toggleDetailRows(detailContainer: LinearLayout, icon: ImageView, v: View) {
        if (detailContainer.visibility == View.VISIBLE) {
            detailContainer.visibility = View.GONE
            icon.setBackgroundResource(R.drawable.ic_plus)
        } else {
            detailContainer.visibility = View.VISIBLE
            icon.setBackgroundResource(R.drawable.ic_minus)
        }
    }

    /**
     * Here GONE is the collapsed state and anything else counts as expanded. A click either shows
     * the text with the down arrow or hides it and restores the next arrow.
     */
    private fun toggleDetailText(detailText: TextView, icon: ImageView, v: View) {
        if (detailText.visibility == View.GONE) {
            detailText.visibility = View.VISIBLE
            icon.setBackgroundResource(R.drawable.ic_down_grey)
        } else {
            detailText.visibility = View.GONE
            icon.setBackgroundResource(R.drawable.ic_next_grey)
        }
    }

    override fun initViews(view: View) {
        requireView().findViewById<CKImageView>(R.id.iv_back).setOnClickListener { navigateBack(this, it) }
        showProgress()
        // Loading starts before the observer is registered. The LiveData still delivers the value
        // once it is posted, and onFaqLoaded then removes the progress indicator.
        viewModel.loadFaq()
        viewModel.faq.observe(this) {
            onFaqLoaded(this, it)
        }
    }

    private fun navigateBack(fragment: FAQFragment, v: View) {
        fragment.finishActivity()
    }

    /**
     * Items from every emission are appended to the existing list, which is never cleared first.
     */
    private fun onFaqLoaded(fragment: FAQFragment, responseData: FAQResponse) {
        fragment.addFaqItems(responseData.faq)
        dismissProgress()
    }

    companion object {
        fun newInstance() = FAQFragment()
    }

    override fun getLayoutId() = R.layout.fragment_faq
}
