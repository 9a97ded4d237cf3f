/*
 * Renders a ticket summary row that has no click handling. The title and description are copied as
 * they are, and the ticket status picks a status icon, a capsule background for the top layout and
 * a description text colour. Three resource ids start with the default look, the status branch
 * overrides some of them, and then all three are applied together.
 */
package tr.com.cylatix.ui.ticket.viewholder

import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.response.TicketItem
import tr.com.cylatix.data.model.response.TicketStatus
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextView

class TicketItemStaticViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tvTitle by lazy { itemView.findViewById<CKTextView>(ResourceIds.tvTitle) }
    private val tvDescription by lazy { itemView.findViewById<CKTextView>(ResourceIds.tvDescription) }
    private val iconStatus by lazy { itemView.findViewById<CKImageView>(ResourceIds.iconStatus) }
    private val topLayout by lazy { itemView.findViewById<LinearLayout>(ResourceIds.topLayout) }

    fun bind(item: TicketItem?) {
        if (item == null) return

        tvTitle.text = item.title
        tvDescription.text = item.description

        // These defaults serve IN_PROGRESS and any unmatched status. CLOSED overrides all three,
        // while ANSWERED changes only the icon and keeps the primary colour and the default
        // capsule.
        var statusResourceId = R.drawable.ic_hourglass
        var colorResourceId = R.color.c_primary
        var backgroundResourceId = R.drawable.capsule_shape_prominent3
        when (item.status) {
            TicketStatus.IN_PROGRESS -> {
            }
            TicketStatus.CLOSED -> {
                statusResourceId = R.drawable.ic_check
                backgroundResourceId = R.drawable.capsule_shape_main2
                colorResourceId = R.color.c_success
            }
            TicketStatus.ANSWERED -> {
                statusResourceId = R.drawable.ic_reply_navy
            }
            else -> {}
        }
        iconStatus.setBackgroundResource(statusResourceId)
        topLayout.setBackgroundResource(backgroundResourceId)
        tvDescription.setTextColor(ContextCompat.getColor(itemView.context, colorResourceId))
    }
}
