/*
 * Binds one campaign row's title and image, and on tap posts a CampaignEvent carrying that item on
 * RxBus rather than calling back into the adapter. The list fragment listens for these events to
 * open the detail screen.
 */
package tr.com.cylatix.ui.campaign

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.response.CampaignItem
import tr.com.cylatix.util.extension.loadImage
import tr.com.cylatix.util.rxbus.CampaignEvent
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextView

class CampaignItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(campaignItem: CampaignItem) {
        itemView.findViewById<CKTextView>(ResourceIds.tv_campaign_title).text = campaignItem.title

        itemView.findViewById<CKImageView>(ResourceIds.iv_campaign_image).let { imageView ->
            imageView.loadImage(campaignItem.imageUrl)
        }

        // Reset on every bind, so a recycled row posts the item it currently shows.
        itemView.setOnClickListener {
            postCampaignClick(campaignItem, it)
        }
    }

    private fun postCampaignClick(campaignItem: CampaignItem, view: View) {
        RxBus.post(CampaignEvent(campaignItem))
    }

}
