/*
 * Renders a tappable ticket row. The title is shortened, the description and date are copied, and
 * the status picks the icon, top-layout background and description colour in the same way as the
 * static row. Tapping the row posts a TicketEvent carrying the bound ticket on RxBus.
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
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.util.rxbus.TicketEvent
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextView

class TicketItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tvTitle by lazy { itemView.findViewById<CKTextView>(ResourceIds.tvTitle) }
    private val tvDescription by lazy { itemView.findViewById<CKTextView>(ResourceIds.tvDescription) }
    private val tvDate by lazy { itemView.findViewById<CKTextView>(ResourceIds.tvDate) }
    private val iconStatus by lazy { itemView.findViewById<CKImageView>(ResourceIds.iconStatus) }
    private val topLayout by lazy { itemView.findViewById<LinearLayout>(ResourceIds.topLayout) }

    fun bind(ticketItem: TicketItem) {
        // Titles over 27 characters are cut to 27 and get "...", so a 30-character title shows as
        // 30 characters. A title of exactly 27 characters stays whole.
        tvTitle.text = if (ticketItem.title.length > 27) ticketItem.title.take(27) + "..." else ticketItem.title
        tvDescription.text = ticketItem.description
        tvDate.text = ticketItem.date

        var statusResourceId = R.drawable.ic_hourglass
        var colorResourceId = R.color.c_primary
        var backgroundResourceId = R.drawable.capsule_shape_prominent3
        // Any status other than ANSWERED or CLOSED keeps the hourglass, the primary colour and the
        // default capsule.
        when (ticketItem.status) {
            TicketStatus.IN_PROGRESS -> {
            }
            TicketStatus.ANSWERED -> {
                statusResourceId = R.drawable.ic_reply_navy
            }
            TicketStatus.CLOSED -> {
                statusResourceId = R.drawable.ic_check
                backgroundResourceId = R.drawable.capsule_shape_main2
                colorResourceId = R.color.c_success
            }
            else -> {}
        }
        iconStatus.setBackgroundResource(statusResourceId)
        topLayout.setBackgroundResource(backgroundResourceId)
        tvDescription.setTextColor(ContextCompat.getColor(itemView.context, colorResourceId))

        // Set on every bind so that a recycled row posts the ticket it currently shows, not an
        // earlier one.
        itemView.setOnClickListener { RxBus.post(TicketEvent(ticketItem)) }
    }
}
