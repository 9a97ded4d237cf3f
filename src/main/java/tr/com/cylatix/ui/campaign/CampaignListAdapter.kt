/*
 * Shows a fixed list of campaigns with a single view type, creating a CampaignItemViewHolder per
 * row and binding the item at each position.
 */
package tr.com.cylatix.ui.campaign

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.CampaignItem

class CampaignListAdapter(context: Context, private val campaigns: List<CampaignItem>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    override fun getItemCount(): Int {
        return campaigns.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates CampaignItemViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CampaignItemViewHolder).bind(campaigns[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The parent supplies the layout params, but attachToRoot is false because RecyclerView
        // adds the view itself.
        val view = inflater.inflate(R.layout.item_campaign, parent, false)
        return CampaignItemViewHolder(view)
    }
}
