/*
 * Shows a fixed list of tickets, one TicketItemViewHolder per row inflated from item_ticket. The
 * list is only read, and the adapter offers no way to change it.
 */
package tr.com.cylatix.ui.ticket.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.TicketItem
import tr.com.cylatix.ui.ticket.viewholder.TicketItemViewHolder

class TicketListAdapter(
    context: Context?,
    private val tickets: List<TicketItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Lazy, so the inflater is built from the given context only when the first row is created.
     */
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    override fun getItemCount(): Int = tickets.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TicketItemViewHolder).bind(tickets[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        TicketItemViewHolder(inflater.inflate(R.layout.item_ticket, parent, false))
}
