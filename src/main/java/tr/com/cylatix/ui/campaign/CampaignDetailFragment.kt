/*
 * Shows one campaign passed in through the fragment arguments: its title, image and description,
 * an FAQ section and, for active campaigns, an action button. Each FAQ entry becomes an inflated
 * row whose key toggles its HTML answer open or closed, with an arrow icon that follows the state.
 * Links inside answers are swapped for spans that log the URL on click instead of opening it. The
 * fragment must be built with newInstance, because initViews reads the item back under the same
 * key.
 */
package tr.com.cylatix.ui.campaign

import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.response.CampaignItem
import tr.com.cylatix.data.model.response.FAQItem
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.util.extension.loadImage
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextView

class CampaignDetailFragment : BaseFragment() {

    /**
     * Null until initViews reads it from the arguments; if it stays null, every campaign view
     * keeps its layout defaults.
     */
    private var campaignItem: CampaignItem? = null

    /**
     * Lazy, so the context is read only when the first row is inflated, after the fragment is
     * attached.
     */
    private val inflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    override fun getLayoutId(): Int = R.layout.fragment_campaign_detail

    override fun initViews(view: View) {
        requireView().findViewById<CKImageView>(ResourceIds.iv_close)
            .setOnClickListener(::finishOnClick)

        arguments?.let {
            campaignItem = it.getParcelable(KEY_CAMPAIGN_ITEM)
        }

        campaignItem?.let { campaign ->
            requireView().findViewById<CKTextView>(ResourceIds.tv_campaign_title).text = campaign.title

            requireView().findViewById<CKImageView>(ResourceIds.iv_campaign_image).let { imageView ->
                imageView.loadImage(campaign.imageUrl)
            }

            requireView().findViewById<CKTextView>(ResourceIds.tv_campaign_description).text = campaign.description

            // With no FAQ map the title is set to null and no rows are added.
            requireView().findViewById<CKTextView>(ResourceIds.tv_faq_title).text = campaign.faqInfoMap?.title
            campaign.faqInfoMap?.let {
                addDetailRows(it)
            }

            // active is nullable; both null and false leave the button at its layout visibility.
            if (campaign.active == true) {
                requireView().findViewById<CKButton>(ResourceIds.btn_campaign).visibility = View.VISIBLE
            }
        }
    }

    /** Swaps a URL span for a span that only logs the link when clicked. */
    private fun replaceUrlSpan(builder: SpannableStringBuilder, span: URLSpan) {
        // Position and flags are read before removal because a removed span no longer reports
        // them, and the new span reuses them to cover the same text.
        val start = builder.getSpanStart(span)
        val end = builder.getSpanEnd(span)
        val flags = builder.getSpanFlags(span)
        builder.setSpan(LinkClickSpan(span), start, end, flags)
        builder.removeSpan(span)
    }

    private fun addDetailRows(faqInfoMap: FAQItem) {
        // Rows are appended in the map's iteration order; an empty map adds none.
        for (entry in faqInfoMap.valueMap.entries) {
            // Inflated without a parent, so the root's layout_ attributes from XML are ignored and
            // addView gives it default params.
            val rowView = inflater.inflate(R.layout.item_detail_row, null, false) as LinearLayout
            rowView.setPadding(0, 0, 0, 0)
            val imageView = rowView.findViewById<ImageView>(R.id.iv_detail_arrow)
            val keyView = rowView.findViewById<TextView>(R.id.tv_detail_key)
            val descriptionView = rowView.findViewById<TextView>(R.id.tv_detail_description)

            keyView.text = Html.fromHtml(entry.key)

            setLinkedText(descriptionView, entry.value)

            // Only non-blank answers get an arrow and a click toggle; for blank ones the key stays
            // inert.
            if (!entry.value.isNullOrBlank()) {
                imageView.visibility = View.VISIBLE
                imageView.setBackgroundResource(R.drawable.ic_next_grey)
                keyView.setOnClickListener {
                    toggleDetail(descriptionView, imageView, it)
                }
            }

            requireView().findViewById<LinearLayout>(ResourceIds.ll_detail_rows).addView(rowView)
        }
    }

    private fun toggleDetail(descriptionView: TextView, imageView: ImageView, view: View) {
        // A first tap on a collapsed row shows the answer and turns the arrow down; a second tap
        // hides it and restores the sideways arrow.
        if (descriptionView.visibility == View.GONE) {
            descriptionView.visibility = View.VISIBLE
            imageView.setBackgroundResource(R.drawable.ic_down_grey)
        } else {
            descriptionView.visibility = View.GONE
            imageView.setBackgroundResource(R.drawable.ic_next_grey)
        }
    }

    private fun finishOnClick(view: View) {
        activity?.finish()
    }

    private fun setLinkedText(descriptionView: TextView, spannedText: String) {
        // Parsing as HTML turns anchor tags into URLSpans, which the loop below replaces.
        val currentText = Html.fromHtml(spannedText)
        val sp = SpannableStringBuilder(currentText)
        // Collected into an array first, so replacing spans does not disturb the set being looped
        // over.
        val urls = sp.getSpans(0, currentText.length, URLSpan::class.java)
        for (span in urls) {
            replaceUrlSpan(sp, span)
        }
        descriptionView.text = sp
        // Needed for ClickableSpans in the text to receive taps at all.
        descriptionView.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {

        private class LinkClickSpan(private val span: URLSpan) : ClickableSpan() {
            override fun onClick(view: View) {
                Log.d("Click", span.url)
            }
        }

        /**
         * Shared by newInstance and initViews; both must use the same key.
         */
        private const val KEY_CAMPAIGN_ITEM = "key.campaign.item"

        fun newInstance(campaignItem: CampaignItem): CampaignDetailFragment {
            return CampaignDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_CAMPAIGN_ITEM, campaignItem)
                }
            }
        }
    }

}
